/*
 * On click, passes the item's message and its view context to VoicePlayer.play.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.chat.manager.VoicePlayer;

class RecordOpenClickListener implements View.OnClickListener {

    final ChatRecordItemView itemView;

    RecordOpenClickListener(ChatRecordItemView chatRecordItemView) {
        itemView = chatRecordItemView;
    }

    @Override
    public void onClick(View view) {
        // The message is read at click time, so a rebound item uses its current message.
        VoicePlayer.play(itemView.getContext(), itemView.message);
    }

}
