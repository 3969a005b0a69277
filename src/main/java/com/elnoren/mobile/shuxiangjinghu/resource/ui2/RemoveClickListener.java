/*
 * Runs when the user confirms removing a resource. It deletes the stored record, updates the
 * adapter and unsubscribes the folder, then reports the resource through the cloud binder's
 * onResourceDeleted and stamps the sync and update times. When hisSubscribe is set, the current
 * user's id and unit key the delete and the list is left unchanged. Otherwise the resource's owner
 * and unit are used, the row is removed, and refreshIfChanged runs.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.rss.prefs.RssPrefs;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

class RemoveClickListener implements DialogInterface.OnClickListener {

    final FolderShelfFragment.ResourceItemListener owner;
    final Resource resource;


    RemoveClickListener(FolderShelfFragment.ResourceItemListener owner, Resource resource) {
        this.owner = owner;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.fragment.listView.closeSwipeMenu();
        if (owner.fragment.hisSubscribe) {
            UserInfo userInfo = LoginManager.getInstance(owner.fragment.activity).getCurrentUser();
            ResourceDao2.getInstance(owner.fragment.activity).deleteResource(userInfo.getId(), userInfo.getUnitId(), resource.getKey(), resource.getCataid());
        } else {
            // Outside hisSubscribe, both the stored row and the displayed row go, so the adapter
            // change below reflects the removal.
            ResourceDao2.getInstance(owner.fragment.activity).deleteResource(resource.getOwner(), resource.getUnitId(), resource.getKey(), resource.getCataid());

            owner.fragment. resources.remove(resource);
        }
        owner.fragment. adapter.notifyDataSetChanged();
        owner.fragment. unsubscribeFolder(resource);
        if (owner.fragment. cloudBinder != null){
            // Unlike the remove and delete confirm handlers, this one calls onResourceDeleted,
            // which takes no flag.
            owner.fragment. cloudBinder.onResourceDeleted(resource);
        }
        RssPrefs.setLastSyncTime(owner.fragment. activity, System.currentTimeMillis());
        RssPrefs.setLastUpdateTime(owner. fragment.activity, System.currentTimeMillis());

        if (!owner.fragment.hisSubscribe) {
            owner.fragment.refreshIfChanged();
        }

    }
}
