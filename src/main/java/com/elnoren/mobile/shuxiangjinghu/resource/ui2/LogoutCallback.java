/*
 * Resets the sub-data fragment after the account is exited or replaced. It hides the shortcut
 * items and clears the resource, item, talent and pending-page lists. It resets paging, turns off
 * load-more, redraws the emptied list and then loads resources again.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.login.ui.ExitCallback;

/**
 * 替换账号后的其他相关操作
 * 
 */
class LogoutCallback implements ExitCallback {
    final MyAndFriendsSubDataFragment fragment;
    LogoutCallback(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onExit() {
        // Clearing this lets the next onResourcesLoaded rerun its sync check for the new account
        // state.
        fragment.hasPendingLoad = false;
        if (fragment.bookmarkItem != null) {
            fragment.bookmarkItem.hide();
        }
        if (fragment.cloudItem != null) {
            fragment.cloudItem.hide();
        }
        if (fragment.courseItem != null) {
            fragment.courseItem.hide();
        }
        if (fragment.courseItem != null) {
            fragment.courseItem.hide();
        }
        if (fragment.systemAppItem != null)
        {
            fragment.systemAppItem.hide();
        }
        fragment.resources.clear();
        fragment.itemList.clear();
        fragment.talentList.clear();
        // Paging restarts with loadCount and currentPage at 1 and pageCount at 0.
        fragment.loadCount = 1;
        fragment.pendingPages.clear();
        fragment.currentPage = 1;
        fragment.pageCount = 0;
        fragment.refreshing = false;
        fragment.footerView.setLoadEnable(false);//隐藏更多
        // The list is redrawn empty before loading starts, so rows from the old account do not
        // stay visible while the new load runs.
        fragment.listAdapter.notifyDataSetChanged();
        fragment.loadResources();
    }
}
