/*
 * When the folder move dialog finishes, asks the home fragment to check its update time again.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

class ListRefreshListener implements FolderMoveDialog.OnFinishListener {
    final ResourceHomeFragment fragment;

    ListRefreshListener(ResourceHomeFragment resourceHomeFragment) {
        this.fragment = resourceHomeFragment;
    }

    @Override
    public void onFinish() {
        this.fragment.checkUpdateTime();
    }
}
