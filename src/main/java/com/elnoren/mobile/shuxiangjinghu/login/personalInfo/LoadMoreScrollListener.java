/*
 * Asks the fragment's loadMoreView for the next page once a scroll of the feed settles at its last
 * item.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    final PersonDynamicFragment owner;

    LoadMoreScrollListener(PersonDynamicFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The cast requires this RecyclerView to use a LinearLayoutManager.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            int totalItemCount = layoutManager.getItemCount();
            // Checked only when scrolling is idle. With 20 items the last index is 19, so loading
            // starts once item 19 is visible; an empty list gives -1 on both sides and also
            // triggers a load.
            if (lastVisibleItem == totalItemCount - 1) {
                owner.loadMoreView.loadMore();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
