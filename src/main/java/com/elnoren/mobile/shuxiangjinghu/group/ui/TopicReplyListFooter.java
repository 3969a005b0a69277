package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;

/**
 * Reply list footer of the topic body: ReplyListFooter with the calls TopicDetailFragment and
 * TopicListScrollListener make.
 */
public class TopicReplyListFooter extends ReplyListFooter {

    public TopicReplyListFooter(Context context) {
        super(context);
    }

    /** Starts loading the next page through the footer listener. */
    public void startLoadMore() {
        startLoading();
    }

    public void loadMore() {
        startLoading();
    }

    public boolean canLoadMore() {
        return isLoadMoreEnabled();
    }

    public boolean hasMore() {
        return isLoadMoreEnabled();
    }

    /** Back to idle after a page arrived, keeping the load-more flag. */
    public void loadComplete() {
        reset();
    }

    /** No more pages: shows the given end text. */
    public void showEndText(String text) {
        setNoMoreText(text);
        setLoadMoreEnable(false);
    }
}
