/*
 * Requests the next page when the footer asks for more, passing true so the full-screen loading
 * view stays hidden.
 */
package com.elnoren.mobile.shuxiangjinghu.bookmark;

import com.elnoren.mobile.shuxiangjinghu.common.LoadMoreFooter;

class LoadMoreListener implements LoadMoreFooter.LoadMoreCallback {

    final BookmarkListFragment outer;

    LoadMoreListener(BookmarkListFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onLoadMore() {
        outer.loadBookmarks(true);
    }
}
