package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.FolderMoveDialog;
import com.elnoren.mobile.shuxiangjinghu.rss.prefs.RssPrefs;
import com.fanzhou.util.ToastUtils;

/**
 * Adds a subscription into the folder the user picked in the move dialog.
 */
class FolderSelectedCallback implements FolderMoveDialog.OnFolderSelectedListener
{
    final Resource resource;
    final NoteGroupListFragment fragment;

    FolderSelectedCallback(NoteGroupListFragment noteGroupListFragment, Resource resource)
    {
        fragment = noteGroupListFragment;
        this.resource = resource;
    }

    @Override
    public void onSelectedFolderId(long folderId, Resource folder)
    {
        // The folder id is set before the insert so the stored row carries the chosen folder.
        resource.setCfid(folderId);
        // Only add the subscription when it is not stored yet
        if (!ResourceDao2.getInstance(fragment.activity).exists(resource.getOwner(), resource.getUnitId(), resource.getKey(), resource.getCataid()) && ResourceDao2.getInstance(fragment.activity).insert(resource))
        {
            // The toast needs an attached fragment; storing and refreshing happen either way.
            if (fragment.isAdded())
            {
                ToastUtils.showText(fragment.activity, R.string.add_subscription_success);
            }
            RssPrefs.setChangedTime(fragment.activity, System.currentTimeMillis());
            fragment.adapter.notifyDataSetChanged();
        }
        // The cloud add runs even if the row already existed locally.
        if (fragment.cloudBinder != null)
        {
            fragment.cloudBinder.addResource(resource);
        }
    }
}
