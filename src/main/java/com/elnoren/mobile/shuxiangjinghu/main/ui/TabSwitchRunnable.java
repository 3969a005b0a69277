package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.fanzhou.widget.FragmentTabHost;

class TabSwitchRunnable implements Runnable {
    final MainTabActivity activity;
    final FragmentTabHost.TabPage tab;

    TabSwitchRunnable(MainTabActivity activityRef, FragmentTabHost.TabPage tabRef) {
        this.activity = activityRef;
        this.tab = tabRef;
    }

    @Override
    public void run() {
        tab.onSelected();
    }
}
