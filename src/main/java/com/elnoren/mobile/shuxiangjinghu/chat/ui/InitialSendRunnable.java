package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.text.TextUtils;

import java.util.List;

/**
 * Sends what the intent asked to send (a text, images) once the footer is ready, and opens the
 * live the intent carries. Without a text to send, the saved draft is put back into the input.
 */
class InitialSendRunnable implements Runnable {

    final ChattingActivity activity;
    final String text;
    final String draft;
    final List<String> images;
    final String liveData;

    InitialSendRunnable(ChattingActivity activity, String text, String draft, List<String> images, String liveData) {
        this.activity = activity;
        this.text = text;
        this.draft = draft;
        this.images = images;
        this.liveData = liveData;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            activity.sendText(text);
        } else if (!TextUtils.isEmpty(draft)) {
            activity.chatFooter.setInputText(draft);
            // The draft now stands in the input; it is stored again when the screen is left.
            activity.getSharedPreferences("chat_info", android.content.Context.MODE_PRIVATE).edit()
                    .remove("message_" + activity.chatId).commit();
        }
        if (images != null) {
            for (String path : images) {
                activity.sendImagePath(path);
            }
        }
        if (!TextUtils.isEmpty(liveData)) {
            activity.playLive(liveData);
        }
    }
}
