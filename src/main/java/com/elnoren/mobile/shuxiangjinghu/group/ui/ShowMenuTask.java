package com.elnoren.mobile.shuxiangjinghu.group.ui;

/**
 * Shows the attachment menu once the keyboard is gone.
 */
class ShowMenuTask implements Runnable {
    final ForwardToGroupEditorActivity activity;

    ShowMenuTask(ForwardToGroupEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.initMenu();
        }
    }
}
