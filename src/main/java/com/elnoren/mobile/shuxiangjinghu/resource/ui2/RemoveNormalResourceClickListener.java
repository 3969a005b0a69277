/*
 * Dialog button handler that removes a resource from normalList, deletes its stored row by owner,
 * unit id, key and cataid, and redraws the list. It then notifies the cloud binder if one is set
 * and records the current time as the RSS update time.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.rss.prefs.RssPrefs;

class RemoveNormalResourceClickListener implements DialogInterface.OnClickListener {
    final ResourceHomeFragment.ResourceActionListener listener;
    final Resource resource;

    RemoveNormalResourceClickListener(ResourceHomeFragment.ResourceActionListener listener, Resource resource) {
        this.listener = listener;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.fragment.listView.closeSlide();
        // Unlike the cancel-subscription handler, this one does not check topList.
        listener.fragment.normalList.remove(resource);
        ResourceDao2.getInstance(listener.fragment.activity).delete(resource.getOwner(), resource.getUnitId(),
                resource.getKey(), resource.getCataid());
        listener.fragment.refreshList();
        if (listener.fragment.cloudBinder != null) {
            listener.fragment.cloudBinder.onResourceRemoved(resource);
        }
        // The time is written last, after the list and store changes it marks.
        RssPrefs.setUpdateTime(listener.fragment.activity, System.currentTimeMillis());
    }
}
