package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.elnoren.mobile.shuxiangjinghu.chat.widget.TabNumberView;

class TabClearUnreadListener implements TabNumberView.OnClearListener {
    final MainTabActivity activity;

    TabClearUnreadListener(MainTabActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onClear() {
        activity.clearAllNoReadMessage(null);
    }
}
