/*
 * Finishes subscribing to a group once the user picks a folder in the selector that
 * addSubscription opens. The resource is filed under the chosen folder and saved locally unless an
 * entry with the same owner, unit, key and catalog id already exists. The cloud service is then
 * asked to add it online whenever it is bound, even when nothing was saved locally.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.FolderMoveDialog;
import com.elnoren.mobile.shuxiangjinghu.rss.store.RssPrefs;
import com.fanzhou.util.ToastUtils;

class AddSubscriptionFolderListener implements FolderMoveDialog.OnFolderSelectedListener {
    final GroupListFragment4 fragment;
    final Resource resource;

    AddSubscriptionFolderListener(GroupListFragment4 fragment, Resource resource) {
        this.fragment = fragment;
        this.resource = resource;
    }

    @Override
    public void onSelectedFolderId(long folderId, Resource selectedResource) {
        resource.setCfid(folderId);
        if (!ResourceDao2.getInstance(fragment.activity).existsResource(resource.getOwner(), resource.getUnitId(), resource.getKey(), resource.getCataid())) {
            boolean mResult = ResourceDao2.getInstance(fragment.activity).saveResource(resource);
            if (mResult) {
                // The toast needs an attached fragment, while the timestamp and the list refresh
                // run either way.
                if (fragment.isAdded()) {
                    ToastUtils.show(fragment.activity, R.string.add_subscription_success);
                }
                RssPrefs.setLastSubscribeTime(fragment.activity, System.currentTimeMillis());
                fragment.adapter.notifyDataSetChanged();
            }
        }

        if (fragment.cloudService != null) {
            fragment.cloudService.addResourceOnline(resource);
        }

    }

}
