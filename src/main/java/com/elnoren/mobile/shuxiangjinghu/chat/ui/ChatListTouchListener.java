package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the message list closes the keyboard and the footer's panels. */
class ChatListTouchListener implements View.OnTouchListener {

    final ChattingActivity activity;

    ChatListTouchListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && activity.chatFooter != null) {
            activity.chatFooter.hideKeyboard();
            activity.chatFooter.hidePanels();
        }
        return false;
    }
}
