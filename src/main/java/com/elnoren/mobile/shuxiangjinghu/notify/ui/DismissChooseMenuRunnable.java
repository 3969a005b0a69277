package com.elnoren.mobile.shuxiangjinghu.notify.ui;

/**
 * Closes the chooseMenu popup once its slide-out animation has had time to run, and ends the
 * animating state so the menu can be opened again.
 */
class DismissChooseMenuRunnable implements Runnable {
    final CreateHomeWorkActivity activity;

    DismissChooseMenuRunnable(CreateHomeWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.chooseMenu != null && activity.chooseMenu.isShowing()) {
            activity.chooseMenu.dismiss();
        }
        activity.chooseMenuAnimating = false;
    }
}
