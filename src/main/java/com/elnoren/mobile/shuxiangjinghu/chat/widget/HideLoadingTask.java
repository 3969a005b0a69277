/*
 * A Runnable that hides a chat record item's send progress view; because it touches a view, it
 * must run on the main thread.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.view.View;

class HideLoadingTask implements Runnable {

    final ChatRecordItemView itemView;

    HideLoadingTask(ChatRecordItemView chatRecordItemView) {
        itemView = chatRecordItemView;
    }

    @Override
    public void run() {
        itemView.sendProgress.setVisibility(View.GONE);
    }

}
