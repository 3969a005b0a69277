/*
 * Runs when the user confirms removing a resource from the shelf. It deletes the stored record and
 * updates the adapter, then reports the removal to the cloud binder with a flag and stamps the
 * sync and update times. When hisSubscribe is set, the record is keyed by the current user's id
 * and unit and the list row stays. Otherwise the resource's owner and unit are used, the row is
 * removed, and refreshIfChanged runs at the end.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

import com.elnoren.fanya.common.FanyaUserHelper;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.rss.prefs.RssPrefs;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

class ConfirmRemoveClickListener implements DialogInterface.OnClickListener {

    final FolderShelfFragment.ResourceItemListener owner;
    final Resource resource;

    ConfirmRemoveClickListener(FolderShelfFragment.ResourceItemListener owner, Resource resource) {
        this.owner = owner;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.fragment.listView.closeSwipeMenu();
        // Unlike ConfirmDeleteClickListener, this path neither unsubscribes the folder nor clears
        // any chat history.
        if (owner.fragment.hisSubscribe) {
            UserInfo userInfo = LoginManager.getInstance(owner.fragment.activity).getCurrentUser();
            ResourceDao2.getInstance(owner.fragment.activity).deleteResource(userInfo.getId(), userInfo.getUnitId(), resource.getKey(), resource.getCataid());
        } else {
            ResourceDao2.getInstance(owner.fragment.activity).deleteResource(resource.getOwner(), resource.getUnitId(), resource.getKey(), resource.getCataid());

            owner.fragment.resources.remove(resource);
        }
        owner.fragment.adapter.notifyDataSetChanged();
        // The cloud binder is optional, and when it is null the removal is only reflected locally.
        if (owner.fragment.cloudBinder != null) {
            // the flag tells whether the current user is the one in the resource content
            owner.fragment. cloudBinder.onResourceRemoved(resource, ResourceUtils.parseContentUid(resource.getContent()) != null && ResourceUtils.parseContentUid(resource.getContent()).equals(FanyaUserHelper.getUid(owner.fragment.activity)));
        }
        RssPrefs.setLastSyncTime(owner.fragment.activity, System.currentTimeMillis());
        RssPrefs.setLastUpdateTime(owner.fragment.activity, System.currentTimeMillis());

        if (!owner.fragment.hisSubscribe) {
            owner.fragment.refreshIfChanged();
        }

    }

}
