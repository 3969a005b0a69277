package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Group;

/**
 * Shows the loaded group tree in the selector, or the reload view when loading failed.
 */
class GroupSelectorLoadListener implements GroupManager.GroupLoadListener {
    final GroupSelectorFragment fragment;

    GroupSelectorLoadListener(GroupSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadStart(GroupManager.LoadMode loadMode) {
        if (fragment.loadingView != null) {
            fragment.loadingView.setVisibility(View.VISIBLE);
        }
        if (fragment.reloadView != null) {
            fragment.reloadView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoad(GroupManager manager, Group data) {
        if (!fragment.isAdded()) {
            return;
        }
        Group current = fragment.currentGroup == null ? null : manager.findGroup(fragment.currentGroup.getId());
        fragment.showGroup(current != null ? current : data, false);
    }

    @Override
    public void onLoadFailed(GroupManager.LoadMode loadMode, String msg) {
        if (fragment.isAdded() && fragment.reloadView != null) {
            fragment.reloadView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadEnd(GroupManager.LoadMode loadMode) {
        if (fragment.loadingView != null) {
            fragment.loadingView.setVisibility(View.GONE);
        }
    }
}
