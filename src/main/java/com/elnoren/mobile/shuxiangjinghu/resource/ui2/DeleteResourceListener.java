/*
 * Deletes one resource when its dialog button is clicked. The row at the given position leaves the
 * fragment's list, and the record is deleted from ResourceDao2 by owner, unit id, key and cataid.
 * The adapter then redraws, a bound cloud binder gets onResourceDeleted, and the sync and local
 * times are set to now before the folder refresh.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.rss.store.RssPrefs;

class DeleteResourceListener implements DialogInterface.OnClickListener {
    final MyAndFriendsSubDataFragment.ResourceActionListener fragmentHolder;
    final int position;
    final Resource resource;

    DeleteResourceListener(MyAndFriendsSubDataFragment.ResourceActionListener holder, int position, Resource resource) {
        fragmentHolder = holder;
        this.position = position;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragmentHolder.fragment.listView.closeOpenedItems();

        fragmentHolder.fragment.resources.remove(position);
        ResourceDao2.getInstance(fragmentHolder.fragment.activity).deleteResource(
                resource.getOwner(), resource.getUnitId(), resource.getKey(), resource.getCataid());
        fragmentHolder.fragment.listAdapter.notifyDataSetChanged();

        // Without a bound cloud binder the deletion is only applied locally.
        if (fragmentHolder.fragment.cloudBinder != null) {
            fragmentHolder.fragment.cloudBinder.onResourceDeleted(resource);
        }

        // Each time stamp calls currentTimeMillis on its own, so the two values can differ
        // slightly.
        RssPrefs.updateSyncTime(fragmentHolder.fragment.activity, System.currentTimeMillis());
        RssPrefs.updateLocalTime(fragmentHolder.fragment.activity, System.currentTimeMillis());
        fragmentHolder.fragment.refreshFolderIfChanged();
    }
}
