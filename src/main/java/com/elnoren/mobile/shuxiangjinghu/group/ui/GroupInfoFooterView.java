/*
 * A vertical footer stacking a more-members text, a progress bar, an empty text, a manage button
 * and a quit button. Their taps go to a GroupSettingsView.GroupDialogCallback as onLoadMore,
 * onMemberManageClick and onExitClick. State set through setHasMore, setEmptyText and setGroup
 * reaches the screen only when refresh() runs, which also redraws both buttons from the stored
 * group.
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
 * Footer of the group info member list: "more members", loading, empty text, member management
 * and the quit (or dismiss) button.
 */
public class GroupInfoFooterView extends LinearLayout {
    private final TextView moreView;
    private final ProgressBar loadingView;
    private final TextView emptyView;
    private final Button manageButton;
    private final Button quitButton;
    private GroupSettingsView.GroupDialogCallback listener;
    private Group group;
    /**
     * Starts false, so a tap on the more text does nothing until setHasMore(true).
     */
    private boolean hasMore;

    public GroupInfoFooterView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        moreView = new TextView(context);
        moreView.setText("查看更多成员");
        moreView.setPadding(0, 24, 0, 24);
        loadingView = new ProgressBar(context);
        emptyView = new TextView(context);
        manageButton = new Button(context);
        manageButton.setText("成员管理");
        quitButton = new Button(context);
        addView(moreView);
        addView(loadingView);
        addView(emptyView);
        addView(manageButton);
        addView(quitButton);
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is swapped for the progress bar, so it cannot be tapped again until
                // refresh() shows it again.
                if (listener != null && hasMore) {
                    moreView.setVisibility(GONE);
                    loadingView.setVisibility(VISIBLE);
                    listener.onLoadMore();
                }
            }
        });
        manageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMemberManageClick();
                }
            }
        });
        quitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onExitClick();
                }
            }
        });
        // More, manage and quit stay visible after construction, the quit button with no text,
        // until refresh or setQuitGroupBtnState sets them.
        loadingView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
    }

    public void setGroupInfoFooterListener(GroupSettingsView.GroupDialogCallback listener) {
        this.listener = listener;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public void setShowFooter(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }

    /** Quit for members, dismiss for who may dismiss; hidden for others. */
    public void setQuitGroupBtnState(Group group) {
        GroupAuth auth = group == null ? null : group.getGroupAuth();
        // Dismiss is checked first, so a holder of both rights sees only 解散小组, and either text
        // leads to onExitClick. A null group or auth hides both quit and manage.
        if (auth != null && auth.getDismiss() == 1) {
            quitButton.setText("解散小组");
            quitButton.setVisibility(VISIBLE);
        } else if (auth != null && auth.getQuit() == 1) {
            quitButton.setText("退出小组");
            quitButton.setVisibility(VISIBLE);
        } else {
            quitButton.setVisibility(GONE);
        }
        // Manage shows only with addManager 1, independent of which quit text was chosen.
        manageButton.setVisibility(auth != null && auth.getAddManager() == 1 ? VISIBLE : GONE);
    }

    /**
     * Visibility is not touched here; refresh() applies it.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setEmptyText(String text) {
        emptyView.setText(text);
    }

    public void hideLoading() {
        loadingView.setVisibility(GONE);
    }

    /** Shows the footer's parts for the current state. */
    public void refresh() {
        loadingView.setVisibility(GONE);
        moreView.setVisibility(hasMore ? VISIBLE : GONE);
        // The empty text shows only when nothing more can load and a text was set; e.g. hasMore
        // false with an empty text leaves all three views hidden.
        emptyView.setVisibility(!hasMore && emptyView.getText().length() > 0 ? VISIBLE : GONE);
        // Uses the group from setGroup; before setGroup it is null, so both buttons are hidden.
        setQuitGroupBtnState(group);
    }
}
