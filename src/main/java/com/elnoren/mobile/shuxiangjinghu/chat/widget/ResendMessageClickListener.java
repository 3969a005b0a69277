/*
 * Resends the item's message when tapped: it shows send progress, hides the status icon, and asks
 * the chatting activity's message sender to send it again.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.view.View;

class ResendMessageClickListener implements View.OnClickListener {

    final ChatRecordItemView itemView;

    ResendMessageClickListener(ChatRecordItemView chatRecordItemView) {
        itemView = chatRecordItemView;
    }

    @Override
    public void onClick(View view) {
        itemView.sendProgress.setVisibility(View.VISIBLE);
        itemView.statusIcon.setVisibility(View.GONE);
        // The message time is reset to now before resending; without a chatting activity the
        // progress still shows but nothing is sent.
        if (itemView.chattingActivity != null) {
            itemView.message.setMsgTime(System.currentTimeMillis());
            itemView.chattingActivity.messageSender.resendMessage(itemView.message);
        }
    }
}
