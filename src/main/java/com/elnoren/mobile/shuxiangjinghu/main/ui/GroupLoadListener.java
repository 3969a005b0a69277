package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupManager;

class GroupLoadListener implements GroupManager.OnLoadListener {
    final GroupListLoader groupListLoader;

    GroupLoadListener(GroupListLoader owner) {
        this.groupListLoader = owner;
    }

    @Override
    public void onLoadStart(GroupManager.LoadMode loadMode) {
    }

    @Override
    public void onLoadCancel(GroupManager.LoadMode loadMode) {
        groupListLoader.loadFailed = true;
    }

    @Override
    public void onLoadSuccess(GroupManager.LoadMode loadMode, String err) {
        groupListLoader.loadFailed = true;
        groupListLoader.refresh();
    }

    @Override
    public void onLoadError(GroupManager.LoadMode loadMode, String err) {
        groupListLoader.loadFailed = true;
        groupListLoader.refresh();
    }
}
