/*
 * Carries out subscribe and unsubscribe requests from the rows of ResourceFolderFragment's list
 * adapter; the other list callbacks do nothing. Unsubscribe removes the resource from local
 * storage and from the cloud service. Subscribe makes the user pick a folder first and leaves the
 * rest to FolderSelectCallback. Both paths reach into the fragment's activity, adapter and
 * cloudService, so they rely on the fragment being attached with its views built.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.CompleteUserNameActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceSelector;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.rss.data.RssPrefs;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppRefresher;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

class ResourceActionListener2 implements ResourceListAdapter.ListCallback {

    final ResourceFolderFragment fragment;

    ResourceActionListener2(ResourceFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onUnsubscribe(int position, Resource res) {
        ResourceDao2 dao = ResourceDao2.getInstance(fragment.activity);
        // Only a successful local removal stamps the last update time, shows the toast and
        // refreshes the list and the web apps.
        if (dao.removeResource(res.getOwner(), res.getUnitId(), res.getKey(), res.getCataid())) {
            RssPrefs.setLastUpdateTime(fragment.activity, System.currentTimeMillis());
            if (fragment.isAdded()) {
                ToastUtils.show(fragment.activity, R.string.cancel_subscription);
            }
            fragment.adapter.notifyDataSetChanged();
            WebAppRefresher.getInstance().refresh(1);
        }
        // The cloud removal runs even when nothing was removed locally, but only while the service
        // binder is connected.
        if (fragment.cloudService != null) {
            fragment.cloudService.removeResource(res);
        }
    }

    @Override
    public void onOpen(Resource resource) {

    }

    @Override
    public void onSubscribe(Resource resource) {
        UserInfo userInfo = LoginManager.getInstance(fragment.activity).getCurrentUser();
        // A user with login state 1 and no real name is sent to fill in the name, and the
        // subscribe is dropped; it must be started again afterwards.
        if (userInfo.getLoginState() == 1 && StringUtils.isEmpty(userInfo.getRealName())) {
            Intent intent = new Intent(fragment.activity, CompleteUserNameActivity.class);
            fragment.activity.startActivity(intent);
            return;
        }
        // -1 is both the folder stored on the resource and the folder the picker opens on;
        // FolderSelectCallback overwrites it with the chosen folder.
        resource.setCfid(-1L);
        ResourceSelector resourceSelector = new ResourceSelector(fragment.getActivity());
        resourceSelector.setFolderSelectListener(new FolderSelectCallback(this, resource));
        resourceSelector.showFolder(resource.getCfid());
    }

    @Override
    public void onEdit(int position, Resource resource) {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onDelete(int position, Resource resource) {

    }

    @Override
    public void onShare(int position, Resource resource) {

    }
}
