/*
 * Dismisses the progress dialog of the activity behind the animation listener; posted to the
 * handler when an animation ends.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

/**
 * 关闭进度对话框
 */
class DismissDialogRunnable implements Runnable {
    
    final GroupActivityAnimationListener owner;
    
    DismissDialogRunnable(GroupActivityAnimationListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.activity.progressDialog.dismiss();
    }
}
