/*
 * Toggles the fragment's back-to-top view on every scroll callback, and does nothing while that
 * view is null.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;
import android.widget.AbsListView;

/** Shows the "back to top" button once the list is scrolled past its first screen. */
class ListScrollListener implements AbsListView.OnScrollListener {

    final ConversationListFragment fragment;

    ListScrollListener(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (fragment.toTopView != null) {
            // Shown when the first visible index is greater than the visible row count: first 12
            // with 8 visible shows it, first 5 with 8 visible hides it.
            fragment.toTopView.setVisibility(visibleItemCount > 0 && firstVisibleItem > visibleItemCount
                    ? View.VISIBLE : View.GONE);
        }
    }
}
