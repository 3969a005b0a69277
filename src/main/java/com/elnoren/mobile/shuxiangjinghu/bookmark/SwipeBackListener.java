/*
 * Forwards a completed swipe-back gesture on the wrapped view to the list fragment's goBack.
 */
package com.elnoren.mobile.shuxiangjinghu.bookmark;

import com.fanzhou.widget.SwipeBackHelper;

class SwipeBackListener implements SwipeBackHelper.OnSwipeBackListener {

    final BookmarkListFragment outer;

    SwipeBackListener(BookmarkListFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onSwipeBack() {
        outer.goBack();
    }
}
