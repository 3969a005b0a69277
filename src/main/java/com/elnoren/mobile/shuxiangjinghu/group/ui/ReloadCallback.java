/*
 * Adapts the reply footer's load-more request into a call to the fragment's loadMoreReplies.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

class ReloadCallback implements ReplyListFooter.ReplyFooterListener {
    final TopicDetailFragment fragment;

    ReloadCallback(TopicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        this.fragment.loadMoreReplies();
    }
}
