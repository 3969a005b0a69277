/*
 * Routes a tap in a conversation list to the fragment that owns it. Each instance is built for one
 * of the two fragments, and the other field stays null. Items that are not a ConversationInfo,
 * such as header rows, are ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;

/**
 * A tap on a conversation row (header rows excluded) opens it; in the conversation picker it
 * selects it.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

    final ConversationListFragment fragment;
    final ConversationSelectFragment selectFragment;

    ItemClickListener(ConversationListFragment fragment) {
        this.fragment = fragment;
        this.selectFragment = null;
    }

    ItemClickListener(ConversationSelectFragment selectFragment) {
        this.fragment = null;
        this.selectFragment = selectFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition accounts for header views, so the position needs no adjusting here.
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof ConversationInfo)) {
            return;
        }
        // The picker constructor leaves fragment null, so checking selectFragment first keeps each
        // instance on the fragment it was built with.
        if (selectFragment != null) {
            selectFragment.handleItemClick((ConversationInfo) item);
        } else {
            fragment.onConversationClick((ConversationInfo) item);
        }
    }
}
