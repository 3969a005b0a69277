/*
 * On logout, clears every list the fragment shows and resets paging and loading state to starting
 * values, so the next load starts at page 1 in load mode 0 (friend collections).
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import com.elnoren.mobile.shuxiangjinghu.login.ui.ExitCallback;

class MineFragmentResetListener implements ExitCallback {

    private final MineFragment fragment;

    MineFragmentResetListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onExit() {
        fragment.recentItems.clear();
        fragment.recentLogs.clear();
        fragment.recommendItems.clear();
        fragment.friendCollections.clear();
        fragment.nextPage = 1;
        fragment.pageCount = 0;
        fragment.isLoading = false;
        fragment.isRefreshing = false;
        fragment.talentPageCount = 9;
        fragment.nextTalentPage = 0;
        fragment.recommendItems.clear();
        fragment.talents.clear();
        fragment.talentPagePool.clear();
        fragment.loadMode = 0;
        fragment.publicCounts.clear();
        // The load-more view and the adapter are null-checked, so the reset also works before they
        // have been created.
        if (fragment.loadMoreView != null) {
            fragment.loadMoreView.setLoadEnable(false);
        }
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
