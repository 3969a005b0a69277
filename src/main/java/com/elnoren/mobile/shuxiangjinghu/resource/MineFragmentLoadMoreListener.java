package com.elnoren.mobile.shuxiangjinghu.resource;

import com.fanzhou.widget.ListFooter;

class MineFragmentLoadMoreListener implements ListFooter.OnLoadMoreListener {

    private final MineFragment fragment;

    MineFragmentLoadMoreListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        // Mode 0 pages friend collections. Any other mode loads recommendations.
        if (fragment.loadMode == 0) {
            // Page 1 always loads. Later pages load only while nextPage is at most pageCount;
            // otherwise the footer completes, and it is disabled if nothing was found.
            if (fragment.nextPage == 1
                    || (fragment.nextPage <= fragment.pageCount)) {
                fragment.loadFriendCollections(false);
            } else {
                fragment.loadMoreView.loadComplete();
                if (fragment.friendCollections.isEmpty()) {
                    fragment.loadMoreView.setLoadEnable(false);
                }
            }
        } else {
            fragment.loadRecommend(fragment.isRefreshing);
        }
    }
}
