package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.view.View;

/**
 * Tapping the avatar of a received message opens the sender's profile (through the chat screen
 * when there is one).
 */
public class ReceivedItemClickListener implements View.OnClickListener {

    final ChatRecordItemView itemView;

    public ReceivedItemClickListener(ChatRecordItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if (itemView.message == null) {
            return;
        }
        if (itemView.chattingActivity != null) {
            itemView.chattingActivity.showLoginInfo(itemView.message.getFrom());
        } else {
            new OpenSenderProfileListener(itemView).onClick(v);
        }
    }
}
