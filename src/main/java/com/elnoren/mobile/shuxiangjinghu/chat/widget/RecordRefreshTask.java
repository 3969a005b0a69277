/*
 * A Runnable that hides the item's send progress view and then asks the chat adapter to rebind all
 * rows of the chat list.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.view.View;

class RecordRefreshTask implements Runnable {

    final ChatRecordItemView itemView;

    RecordRefreshTask(ChatRecordItemView chatRecordItemView) {
        itemView = chatRecordItemView;
    }

    @Override
    public void run() {
        itemView.sendProgress.setVisibility(View.GONE);
        itemView.chattingActivity.chatAdapter.notifyDataSetChanged();
    }

}
