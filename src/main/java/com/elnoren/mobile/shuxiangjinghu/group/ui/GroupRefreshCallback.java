/*
 * Passes the reply list footer's load-more request to the fragment's loadMoreTopics.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

class GroupRefreshCallback implements ReplyListFooter.ReplyFooterListener {
    final TopicListFragment2 fragment;

    GroupRefreshCallback(TopicListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        this.fragment.loadMoreTopics();
    }
}
