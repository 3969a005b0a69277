package com.elnoren.mobile.shuxiangjinghu.chat.ui;

/** Closes the recent-image popup when it was not used in time. */
class RecentImageHideRunnable implements Runnable {

    final ChattingActivity activity;

    RecentImageHideRunnable(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (activity.recentImagePopup.isShowing()) {
                activity.recentImagePopup.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
