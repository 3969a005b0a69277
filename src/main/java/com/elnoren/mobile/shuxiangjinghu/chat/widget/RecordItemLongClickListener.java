/*
 * Shows the message menu for the item's message, anchored at the pressed view and with no
 * attachment; the press is left unconsumed when no chatting activity is attached.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.view.View;

class RecordItemLongClickListener implements View.OnLongClickListener {

    final ChatRecordItemView itemView;

    RecordItemLongClickListener(ChatRecordItemView chatRecordItemView) {
        itemView = chatRecordItemView;
    }

    @Override
    public boolean onLongClick(View view) {
        if (itemView.chattingActivity == null) return false;
        itemView.chattingActivity.showMessageMenu(view, itemView.message, null);
        return true;
    }
}
