/*
 * Opens the message menu on a long press of a chat record's text, anchored at the item's text
 * message view rather than at the pressed view, and with no attachment.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.text.MessageTextLoader;

class RecordCallbackLongClickListener implements View.OnLongClickListener {

    final ChatRecordItemView itemView;
    final MessageTextLoader.AttachmentCallback callback;

    RecordCallbackLongClickListener(ChatRecordItemView chatRecordItemView, MessageTextLoader.AttachmentCallback attachmentCallback) {
        itemView = chatRecordItemView;
        callback = attachmentCallback;
    }

    @Override
    public boolean onLongClick(View view) {
        // With no chatting activity the press is not consumed and the callback's longClicked flag
        // stays unset.
        if (itemView.chattingActivity == null) return false;
        // mark the long click on the callback before the menu is shown
        callback.longClicked = true;
        itemView.chattingActivity.showMessageMenu(itemView.textMessageView, itemView.message, null);
        return true;
    }
}
