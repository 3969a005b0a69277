/*
 * Hides the tip view of the comment fragment reached through AddFriendTask; it is posted 2000 ms
 * after the add-friend task finishes.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

/**
 * 隐藏提示框
 */
class HideTipRunnable implements Runnable {
    
    final AddFriendTask outer;
    
    HideTipRunnable(AddFriendTask outer) {
        this.outer = outer;
    }
    
    @Override
    public void run() {
        outer.outer.tipView.setVisibility(View.GONE);
    }
}
