package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;

/**
 * A list's "more" footer: in the group details it shows 20 more members, in the conversation
 * picker it searches the server for people with the search word.
 */
class FooterClickListener implements View.OnClickListener {

    final ConversationGroupDetailActivity activity;
    final ConversationSelectFragment fragment;

    FooterClickListener(ConversationGroupDetailActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    FooterClickListener(ConversationSelectFragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (activity != null) {
            activity.loadMoreMembers();
        } else {
            fragment.startLoadMore();
        }
    }
}
