/*
 * Runs when a folder deletion is confirmed on the resource home. It works through the
 * ResourceHomeFragment held by the action listener. It drops the folder from the fragment's
 * folders list and from ResourceDao2, redraws the list, tells the cloud binder when one is
 * connected, and stores the current time through RssPrefs.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.rss.prefs.RssPrefs;

/**
 * Deletes a folder from the resource home: the row goes, the folder and what it holds are removed
 * from the local resources, and the cloud service is told.
 */
class FolderDeleteConfirmListener implements DialogInterface.OnClickListener {

    final ResourceHomeFragment.ResourceActionListener listener;
    final Resource resource;

    FolderDeleteConfirmListener(ResourceHomeFragment.ResourceActionListener listener, Resource resource) {
        this.listener = listener;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ResourceHomeFragment fragment = listener.fragment;
        // Closes the swiped row first, so no row stays open while the list changes.
        fragment.listView.closeSlide();
        fragment.folders.remove(resource);
        FolderInfo folderInfo = ResourceUtils.getFolderInfo(resource);
        ResourceDao2 dao = ResourceDao2.getInstance(fragment.activity);
        dao.delete(resource.getOwner(), resource.getUnitId(), resource.getKey(), resource.getCataid());
        // When getFolderInfo gives null, only the resource's own row is deleted and deleteFolder
        // is not called.
        if (folderInfo != null) {
            dao.deleteFolder(resource.getOwner(), resource.getUnitId(), folderInfo.getCfid());
        }
        fragment.refreshList();
        // cloudBinder is null until the cloud service connects; in that case the removal is not
        // reported to it.
        if (fragment.cloudBinder != null) {
            fragment.cloudBinder.onResourceRemoved(resource);
        }
        RssPrefs.setUpdateTime(fragment.activity, System.currentTimeMillis());
    }
}
