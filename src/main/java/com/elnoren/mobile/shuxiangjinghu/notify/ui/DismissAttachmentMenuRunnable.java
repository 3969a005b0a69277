package com.elnoren.mobile.shuxiangjinghu.notify.ui;

/**
 * Closes the attachmentMenu popup once its slide-out animation has had time to run, and ends the
 * animating state so the menu can be opened again.
 */
class DismissAttachmentMenuRunnable implements Runnable {
    final CreateHomeWorkActivity activity;

    DismissAttachmentMenuRunnable(CreateHomeWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.attachmentMenu != null && activity.attachmentMenu.isShowing()) {
            activity.attachmentMenu.dismiss();
        }
        activity.attachmentMenuAnimating = false;
    }
}
