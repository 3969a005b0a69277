package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.easemob.chat.EMMessage;

import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;

/**
 * Forwards the delete button to onDelete for the bound item. It does nothing when no listener is
 * set. In a chat's message menu it asks to confirm deleting the message instead.
 */
class DeleteClickListener implements View.OnClickListener {
    final ConversationAdapter.ConversationViewHolder viewHolder;
    final ConversationInfo info;
    final ChattingActivity activity;
    final PopupWindow window;
    final EMMessage message;

    DeleteClickListener(ConversationAdapter.ConversationViewHolder viewHolder, ConversationInfo info) {
        this.viewHolder = viewHolder;
        this.info = info;
        this.activity = null;
        this.window = null;
        this.message = null;
    }

    DeleteClickListener(ChattingActivity activity, PopupWindow window, EMMessage message) {
        this.viewHolder = null;
        this.info = null;
        this.activity = activity;
        this.window = window;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (activity != null) {
            window.dismiss();
            activity.confirmDelete(message);
            return;
        }
        if (viewHolder.adapter.listener != null) {
            viewHolder.adapter.listener.onDelete(info);
        }
    }
}
