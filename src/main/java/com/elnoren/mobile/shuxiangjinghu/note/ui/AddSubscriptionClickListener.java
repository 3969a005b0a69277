package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.rss.prefs.RssPrefs;

/**
 * Confirm handler that removes a group's subscription locally and from the cloud binder.
 */
class AddSubscriptionClickListener implements android.content.DialogInterface.OnClickListener
{
    final Group group;
    final NoteGroupListFragment fragment;

    AddSubscriptionClickListener(NoteGroupListFragment noteGroupListFragment, Group group)
    {
        fragment = noteGroupListFragment;
        this.group = group;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Resource resource = ResourceUtils.fromGroup(group);
        // Deletes by current user, unit, key and catalog id. The list refresh and the
        // changed/removed times are only recorded when a row was actually removed.
        if (ResourceDao2.getInstance(fragment.activity).delete(fragment.getCurrentUser().getId(), fragment.getCurrentUser().getUnitId(), resource.getKey(), resource.getCataid()))
        {
            fragment.adapter.notifyDataSetChanged();
            RssPrefs.setChangedTime(fragment.activity, System.currentTimeMillis());
            RssPrefs.setRemovedTime(fragment.activity, System.currentTimeMillis());
        }
        // Cloud removal runs even when the local delete found nothing, but is skipped while the
        // binder is not connected.
        if (fragment.cloudBinder != null)
        {
            fragment.cloudBinder.removeResource(resource);
        }
    }
}
