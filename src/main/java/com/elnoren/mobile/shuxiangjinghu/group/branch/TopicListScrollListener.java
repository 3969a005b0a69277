/*
 * Checks the footer's load-more state on every scroll-state change of the topic list by calling
 * the fragment's loadMoreIfNeeded.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.support.v7.widget.RecyclerView;

class TopicListScrollListener extends RecyclerView.OnScrollListener {

    final TopicListFragment fragment;

    TopicListScrollListener(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        fragment.loadMoreIfNeeded();
    }
}
