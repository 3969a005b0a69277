/*
 * Handles the confirm click to delete one resource. It removes the row at the given position from
 * the fragment's list and the matching record from ResourceDao2, then redraws the adapter. It
 * tells the cloud binder, if one is bound, whether the resource is a folder owned by the current
 * user, and sets the sync and local times to now. Last, it deletes the local subscription of the
 * entry that was at that position.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

import com.elnoren.fanya.common.FanyaUserHelper;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.rss.store.RssPrefs;

class DeleteResourceConfirmListener implements DialogInterface.OnClickListener {
    final MyAndFriendsSubDataFragment.ResourceActionListener fragmentHolder;
    final int position;
    final Resource resource;

    DeleteResourceConfirmListener(MyAndFriendsSubDataFragment.ResourceActionListener holder, int position, Resource resource) {
        fragmentHolder = holder;
        this.position = position;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragmentHolder.fragment.listView.closeOpenedItems();

        // The entry is read before remove(position) because later rows shift down afterwards; its
        // getCataid and getKey feed deleteLocalSubscript at the end.
        Resource selectedResource = fragmentHolder.fragment.resources.get(position);
        fragmentHolder.fragment.resources.remove(position);
        ResourceDao2.getInstance(fragmentHolder.fragment.activity).deleteResource(
                resource.getOwner(), resource.getUnitId(), resource.getKey(), resource.getCataid());
        fragmentHolder.fragment.listAdapter.notifyDataSetChanged();

        if (fragmentHolder.fragment.cloudBinder != null) {
            // myFolder is true only when the folder id parsed from the content is non-null and
            // equals the current user's puid.
            boolean myFolder = ResourceUtils.parseFolderId(resource.getContent()) != null &&
                    ResourceUtils.parseFolderId(resource.getContent()).equals(FanyaUserHelper.getCurrentPuid(fragmentHolder.fragment.activity));
            fragmentHolder.fragment.cloudBinder.onResourceUpdated(resource, myFolder);
        }

        RssPrefs.updateSyncTime(fragmentHolder.fragment.activity, System.currentTimeMillis());
        RssPrefs.updateLocalTime(fragmentHolder.fragment.activity, System.currentTimeMillis());
        fragmentHolder.fragment.refreshFolderIfChanged();

        fragmentHolder.fragment.deleteLocalSubscript(selectedResource.getCataid(), selectedResource.getKey());
    }
}
