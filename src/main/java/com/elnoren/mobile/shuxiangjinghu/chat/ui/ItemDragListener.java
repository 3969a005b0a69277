/*
 * Makes a conversation row a drop target in a drag that carries a ConversationInfo as its local
 * state. Only a row whose own conversation is a folder accepts the drag. A drop of another
 * conversation onto it calls the adapter listener's onMove with the dragged item.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.DragEvent;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;

/**
 * Lets a conversation row be dropped on a folder row: the dragged conversation (the drag's local
 * state) is handed to the listener to be moved.
 */
class ItemDragListener implements View.OnDragListener {

    final ConversationAdapter.ConversationViewHolder viewHolder;
    final ConversationInfo info;

    ItemDragListener(ConversationAdapter.ConversationViewHolder viewHolder, ConversationInfo info) {
        this.viewHolder = viewHolder;
        this.info = info;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                // Returning false at drag start means this view gets no further events for that
                // drag. So a non-folder row, or a drag that does not carry a conversation, never
                // reaches the drop case.
                return event.getLocalState() instanceof ConversationInfo && info.getType() == ConversationInfo.TYPE_FOLDER;
            case DragEvent.ACTION_DROP:
                Object dragged = event.getLocalState();
                // Dropping a row on itself does nothing, and neither does a drop when the adapter
                // has no listener. Returning false then reports the drop as not handled.
                if (dragged instanceof ConversationInfo && dragged != info
                        && viewHolder.adapter.listener != null) {
                    viewHolder.adapter.listener.onMove((ConversationInfo) dragged);
                    return true;
                }
                return false;
            default:
                // Enter, location, exit and end events are accepted without any action.
                return true;
        }
    }
}
