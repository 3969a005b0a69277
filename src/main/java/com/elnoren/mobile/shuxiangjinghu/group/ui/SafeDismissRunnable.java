/*
 * Dismisses the editor's menu window when run, but only if the window exists and is showing, so it
 * can run after the menu has already closed.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

class SafeDismissRunnable implements Runnable {
    final ForwardToGroupEditorActivity activity;

    SafeDismissRunnable(ForwardToGroupEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.menuWindow != null && this.activity.menuWindow.isShowing()) {
            this.activity.menuWindow.dismiss();
        }
    }
}
