/*
 * Opens the conversation behind a tapped list row by passing the adapter's item at that position
 * to GroupChatListFragment.openConversation.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;

class ConversationClickListener implements AdapterView.OnItemClickListener {
    final GroupChatListFragment owner;

    ConversationClickListener(GroupChatListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Object item = adapterView.getItemAtPosition(position);
        // Rows with no item, such as a header or footer that yields null, are ignored; any other
        // item must be a ConversationInfo, or the cast throws.
        if (item != null) {
            ConversationInfo info = (ConversationInfo) item;
            owner.openConversation(info);
        }
    }
}
