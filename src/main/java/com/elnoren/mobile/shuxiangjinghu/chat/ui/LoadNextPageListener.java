package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.fanzhou.widget.PullToRefreshAndLoadListView;

/** The next page of people found with the picker's search word. */
class LoadNextPageListener implements PullToRefreshAndLoadListView.LoadNextPageListener {

    final ConversationSelectFragment fragment;

    LoadNextPageListener(ConversationSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadNextPage() {
        fragment.loadPersons();
    }
}
