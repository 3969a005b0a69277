/*
 * Resets MessageListFragment to an empty message list on pull-to-refresh and reloads from page 1.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.fanzhou.widget.PullToRefreshListView;

import java.util.ArrayList;

class RefreshListener2 implements PullToRefreshListView.OnRefreshListener {

    final MessageListFragment fragment;

    RefreshListener2(MessageListFragment messageListFragment) {
        fragment = messageListFragment;
    }

    @Override
    public void onRefresh() {
        // A fresh list makes loadMessages compute page 1; handleResult then re-binds the adapter
        // to it.
        fragment.messages = new ArrayList<>();
        fragment.loadMessages();
    }
}
