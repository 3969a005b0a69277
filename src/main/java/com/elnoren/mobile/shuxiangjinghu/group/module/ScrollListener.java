package com.elnoren.mobile.shuxiangjinghu.group.module;

import android.view.View;
import android.widget.AbsListView;

/**
 * Shows the back-to-top button once the first screen of the dynamics list has scrolled away,
 * and hides it again at the top.
 */
class ScrollListener implements AbsListView.OnScrollListener {
    final GroupDynamicFragment fragment;

    ScrollListener(GroupDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (fragment.backTopView == null) {
            return;
        }
        boolean away = visibleItemCount > 0 && firstVisibleItem >= visibleItemCount;
        fragment.backTopView.setVisibility(away ? View.VISIBLE : View.GONE);
    }
}
