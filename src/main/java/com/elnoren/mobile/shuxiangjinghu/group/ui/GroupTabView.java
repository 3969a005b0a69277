/*
 * Builds a horizontal row of five equal-width text tabs and forwards each tap to one
 * TabClickListener method chosen by the tab's index; taps do nothing until a listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The group's tab row: resources, members, announcement, chat and notices.
 */
public class GroupTabView extends LinearLayout {

    public interface TabClickListener {
        void onResourceClick();
        void onMemberClick();
        void onAnnouncementClick();
        void onChatClick();
        void onNoticeClick();
    }

    /**
     * Null until setTabClickListener is called; the click handler reads it on every tap, so a
     * listener set later still receives clicks.
     */
    private TabClickListener listener;

    public GroupTabView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        addTab("资料", 0);
        addTab("成员", 1);
        addTab("公告", 2);
        addTab("群聊", 3);
        addTab("通知", 4);
    }

    /**
     * The index is captured per tab; 0 to 3 map to resources, members, announcement and chat, and
     * any other value, here only 4, falls to notices.
     */
    private void addTab(String text, final int index) {
        TextView tab = new TextView(getContext());
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(0, 24, 0, 24);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                switch (index) {
                    case 0:
                        listener.onResourceClick();
                        break;
                    case 1:
                        listener.onMemberClick();
                        break;
                    case 2:
                        listener.onAnnouncementClick();
                        break;
                    case 3:
                        listener.onChatClick();
                        break;
                    default:
                        listener.onNoticeClick();
                        break;
                }
            }
        });
        // Width 0 with weight 1 makes the five tabs share the row equally, each a fifth of its
        // width.
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setTabClickListener(TabClickListener listener) {
        this.listener = listener;
    }
}
