/*
 * Opens the chat message menu on a long press of an attachment, passing the item's message
 * together with the specific attachment that was held.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;

class AttachmentLongClickListener implements View.OnLongClickListener {

    final ChatRecordItemView itemView;
    final Attachment attachment;

    AttachmentLongClickListener(ChatRecordItemView chatRecordItemView, Attachment attachment2) {
        itemView = chatRecordItemView;
        attachment = attachment2;
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning false when no chatting activity is attached leaves the long press unconsumed.
        if (itemView.chattingActivity == null) return false;
        itemView.chattingActivity.showMessageMenu(view, itemView.message, attachment);
        return true;
    }
}
