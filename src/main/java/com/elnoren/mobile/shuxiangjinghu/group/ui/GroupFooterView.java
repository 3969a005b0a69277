/*
 * A vertical footer of progress bar, state text and quit button, driven by setFooterState and
 * setup. The state field decides what shows and whether a tap on the state text retries; only
 * state 2 retries. The quit button's text follows the group's rights, but a tap always calls
 * onQuit, so the listener must tell quitting from dismissing on its own.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.GroupAuth;

/**
 * Footer of the group profile's member list: loading, retry, no-more text and the quit (or
 * dismiss) button. States: 0 idle, 1 loading, 2 load failed (retry), 3 all loaded.
 */
public class GroupFooterView extends LinearLayout {

    public interface OptionListener {
        void onRetry();

        void onQuit();
    }

    private final ProgressBar progressBar;
    private final TextView stateText;
    private final Button quitButton;
    private OptionListener optionListener;
    private int footerState;

    public GroupFooterView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        progressBar = new ProgressBar(context);
        stateText = new TextView(context);
        stateText.setGravity(Gravity.CENTER);
        quitButton = new Button(context);
        quitButton.setText("退出小组");
        addView(progressBar);
        addView(stateText);
        addView(quitButton);
        stateText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving to state 1 before onRetry hides the retry text, so further taps do
                // nothing until the owner sets state 2 again.
                if (footerState == 2 && optionListener != null) {
                    setFooterState(1);
                    optionListener.onRetry();
                }
            }
        });
        quitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionListener != null) {
                    optionListener.onQuit();
                }
            }
        });
        // Until setup runs, the quit button is visible with the quit text.
        reset();
    }

    public void setOptionListener(OptionListener listener) {
        this.optionListener = listener;
    }

    public void setup(Group group) {
        GroupAuth auth = group == null ? null : group.getGroupAuth();
        // Dismiss rights win over membership, so a joined member with dismiss 1 sees 解散小组. A null
        // auth falls through to the join check, and a null group hides the button.
        if (auth != null && auth.getDismiss() == 1) {
            quitButton.setText("解散小组");
            quitButton.setVisibility(VISIBLE);
        } else if (group != null && group.getStatus_join() == 1) {
            quitButton.setText("退出小组");
            quitButton.setVisibility(VISIBLE);
        } else {
            quitButton.setVisibility(GONE);
        }
    }

    public void reset() {
        setFooterState(0);
    }

    public void setFooterState(int state) {
        footerState = state;
        // States outside 1 to 3, such as 0, hide both the progress bar and the text.
        progressBar.setVisibility(state == 1 ? VISIBLE : GONE);
        if (state == 2) {
            stateText.setVisibility(VISIBLE);
            stateText.setText("加载失败，点击重试");
        } else if (state == 3) {
            stateText.setVisibility(VISIBLE);
            stateText.setText("没有更多成员了");
        } else {
            stateText.setVisibility(GONE);
        }
    }
}
