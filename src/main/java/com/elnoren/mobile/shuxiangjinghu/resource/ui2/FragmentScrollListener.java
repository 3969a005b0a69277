/*
 * Updates the list footer when scrolling stops for a logged-in user, and shows the back-to-top
 * button once the list is scrolled far enough.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;
import android.widget.AbsListView;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;

class FragmentScrollListener implements AbsListView.OnScrollListener {
    final MyAndFriendsSubDataFragment fragment;

    FragmentScrollListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && LoginManager.getInstance(fragment.getActivity()).isLoggedIn()) {
            fragment.updateFooter();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem == 0) {
            // The page size is measured only while the first row is visible; with 6 rows visible
            // there, the button appears once the first visible index exceeds 42.
            fragment.visibleCount = visibleItemCount;
        }
        if (firstVisibleItem > fragment.visibleCount * 7) {
            fragment.toTopButton.setVisibility(View.VISIBLE);
        } else {
            fragment.toTopButton.setVisibility(View.GONE);
        }
    }
}
