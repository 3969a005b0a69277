/*
 * The branch is chosen by fragment.contactSearchMode at each load-more request: in contact search
 * the contact loader is restarted, otherwise the fragment's loadMore runs.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.fanzhou.widget.PullToRefreshAndLoadListView;

/** The next page of the people search with the keyword. */
class RefreshListener implements PullToRefreshAndLoadListView.LoadNextPageListener {

    final ConversationListFragment fragment;

    RefreshListener(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadNextPage() {
        if (fragment.contactSearchMode) {
            fragment.restartContactLoader();
        } else {
            fragment.loadMore();
        }
    }
}
