package com.elnoren.mobile.shuxiangjinghu.chat.ui;

/** A tap on the recent-image popup sends that image and closes the popup. */
class RecentImageListener implements RecentImagePopup.OnImageSelectedListener {

    final ChattingActivity activity;

    RecentImageListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageSelected(String path) {
        if (activity.recentImagePopup.isShowing()) {
            activity.recentImagePopup.dismiss();
        }
        activity.sendImagePath(path);
    }
}
