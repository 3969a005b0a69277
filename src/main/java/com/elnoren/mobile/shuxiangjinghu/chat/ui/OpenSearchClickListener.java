package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;

/** The footer of a conversation search: searches the server for people with the keyword. */
class OpenSearchClickListener implements View.OnClickListener {

    final ConversationListFragment fragment;

    OpenSearchClickListener(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startContactSearch();
    }
}
