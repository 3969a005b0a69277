package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;

/** The right button of the course chat: opens the course menu. */
class ViewClickListener implements View.OnClickListener {

    final CourseChatActivity activity;

    ViewClickListener(CourseChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPopupMenu(v);
    }
}
