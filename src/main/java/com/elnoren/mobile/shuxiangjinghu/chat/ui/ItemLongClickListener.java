package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;

/**
 * A long press on a conversation asks to delete it. Rows that are no conversation go to the
 * listener the list had before.
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final ConversationListFragment fragment;
    final AdapterView.OnItemLongClickListener origin;

    ItemLongClickListener(ConversationListFragment fragment, AdapterView.OnItemLongClickListener origin) {
        this.fragment = fragment;
        this.origin = origin;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof ConversationInfo) {
            fragment.onDeleteConversation((ConversationInfo) item);
            return true;
        }
        return origin != null && origin.onItemLongClick(parent, view, position, id);
    }
}
