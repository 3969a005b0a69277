package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;

/** The header under the search bar of the conversation list: opens the contacts. */
class SearchClickListener implements View.OnClickListener {

    final ConversationListFragment fragment;

    SearchClickListener(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openContacts();
    }
}
