/*
 * Handles list actions from the resource adapter. Only folder selection does any work: it either
 * sends the user to complete a real name or opens a folder picker whose choice
 * FolderSelectedHandler saves.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.CompleteUserNameActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceSelector;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.util.StringUtils;

class ResourceActionListener implements ResourceAdapter.ListCallback {
    final ResourceFragment fragment;

    ResourceActionListener(ResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemUpdated(int position, Resource resource) {
    }

    @Override
    public void onItemAdded(int position, Resource resource) {
    }

    @Override
    public void onItemRemoved(int positon, Resource resource) {
    }

    @Override
    public void onItemStatusChanged(int position, Resource resource) {
    }

    @Override
    public void onResourceChanged(Resource res) {
    }

    @Override
    public void onSelectFolder(final Resource res) {
        UserInfo userInfo = LoginManager.getInstance(fragment.context).getCurrentUser();
        // A user with login state 1 and a blank real name is sent to complete the name first, and
        // no folder picker is shown.
        if (userInfo.getLoginState() == 1 && StringUtils.isBlank(userInfo.getRealName())) {
            Intent intent = new Intent(fragment.context, CompleteUserNameActivity.class);
            fragment.context.startActivity(intent);
        } else {
            // The folder id is reset to -1 before the picker opens, so the picker is shown for -1
            // rather than the resource's previous folder.
            res.setCfid(-1);
            ResourceSelector selector = new ResourceSelector(fragment.getActivity());
            // FolderSelectedHandler reaches the fragment through this listener, so the listener's
            // fragment reference must stay set.
            selector.setFolderSelectListener(new FolderSelectedHandler(this, res));
            selector.showFolder(res.getCfid());
        }
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
    }
}
