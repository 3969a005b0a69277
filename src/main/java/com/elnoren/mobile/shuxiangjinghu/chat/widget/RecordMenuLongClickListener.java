/*
 * Shows the message menu for the item's message at the pressed view without an attachment, and
 * consumes the press only when a chatting activity is attached.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.view.View;

class RecordMenuLongClickListener implements View.OnLongClickListener {

    final ChatRecordItemView itemView;

    RecordMenuLongClickListener(ChatRecordItemView chatRecordItemView) {
        itemView = chatRecordItemView;
    }

    @Override
    public boolean onLongClick(View view) {
        if (itemView.chattingActivity == null) return false;
        itemView.chattingActivity.showMessageMenu(view, itemView.message, null);
        return true;
    }

}
