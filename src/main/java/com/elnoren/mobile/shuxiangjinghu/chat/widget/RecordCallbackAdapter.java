/*
 * Handles link taps inside a chat record's message text: phone numbers and email addresses go to
 * the chatting activity, while URL taps have no effect.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import com.elnoren.mobile.shuxiangjinghu.text.MessageTextLoader;

class RecordCallbackAdapter extends MessageTextLoader.AttachmentCallback {

    final ChatRecordItemView itemView;

    RecordCallbackAdapter(ChatRecordItemView chatRecordItemView) {
        itemView = chatRecordItemView;
    }

    @Override
    public void onUrlClick(String url) {
    }

    @Override
    public boolean isClickEnabled() {
        return true;
    }

    @Override
    public void onPhoneClick(String phone) {
        // Without an attached chatting activity, phone and email taps are dropped.
        if (itemView.chattingActivity != null) {
            itemView.chattingActivity.handlePhoneClick(phone);
        }
    }

    @Override
    public void onEmailClick(String address) {
        if (itemView.chattingActivity != null) {
            itemView.chattingActivity.handleEmailClick(address);
        }
    }
}
