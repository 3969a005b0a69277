package com.elnoren.mobile.shuxiangjinghu.chat.ui;

/** When the keyboard opens, the footer's panels close and the list shows the last message. */
class KeyboardShowRunnable implements Runnable {

    final ChattingActivity activity;

    KeyboardShowRunnable(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.chatFooter.hidePanels();
        int count = activity.chatListView.getCount();
        if (count > 0) {
            activity.chatListView.setSelection(count - 1);
        }
    }
}
