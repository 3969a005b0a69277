/*
 * One listener class serves two screens. Each constructor sets one fragment and leaves the other
 * null, and the callbacks act only on the one that is set. Only the home fragment has the
 * back-to-top button.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;
import android.widget.AbsListView;

/**
 * Scrolling a resource list closes its opened swipe rows. On the resource home the "back to top"
 * button shows once the first screen has scrolled away.
 */
class ListScrollListener implements AbsListView.OnScrollListener {

    final ResourceHomeFragment homeFragment;
    final FolderShelfFragment shelfFragment;

    ListScrollListener(ResourceHomeFragment fragment) {
        this.homeFragment = fragment;
        this.shelfFragment = null;
    }

    ListScrollListener(FolderShelfFragment fragment) {
        this.homeFragment = null;
        this.shelfFragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any movement (touch scroll or fling) closes open swipe rows; returning to idle does
        // nothing.
        if (scrollState != SCROLL_STATE_IDLE) {
            if (homeFragment != null && homeFragment.listView != null) {
                homeFragment.listView.closeOpenedItems();
            } else if (shelfFragment != null && shelfFragment.listView != null) {
                shelfFragment.listView.closeOpenedItems();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (homeFragment != null && homeFragment.toTopButton != null) {
            // Example: with 8 rows visible, the button appears once the first visible index is 8
            // or more. An empty list (0 visible) never shows it.
            boolean away = visibleItemCount > 0 && firstVisibleItem >= visibleItemCount;
            homeFragment.toTopButton.setVisibility(away ? View.VISIBLE : View.GONE);
        }
    }
}
