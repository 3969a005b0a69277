/*
 * Handles the confirm button of a cancel-subscription dialog. It closes the open slide menu, drops
 * the resource from the fragment list that holds it, deletes its stored row and redraws the list.
 * It then tells the cloud binder, if one is set, and records the current time as the RSS update
 * time.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.rss.prefs.RssPrefs;
import com.fanzhou.util.ToastUtils;

class CancelSubscriptionClickListener implements DialogInterface.OnClickListener {
    final ResourceHomeFragment.ResourceActionListener listener;
    final Resource resource;

    CancelSubscriptionClickListener(ResourceHomeFragment.ResourceActionListener listener, Resource resource) {
        this.listener = listener;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.fragment.listView.closeSlide();
        // topList is checked first. A resource not found there is removed from normalList, and one
        // in neither list is removed from neither.
        if (listener.fragment.topList.contains(resource)) {
            listener.fragment.topList.remove(resource);
        } else {
            listener.fragment.normalList.remove(resource);
        }
        ResourceDao2.getInstance(listener.fragment.activity).delete(resource.getOwner(), resource.getUnitId(),
                resource.getKey(), resource.getCataid());
        // Only the toast needs an attached fragment; the rest of the cleanup runs either way.
        if (listener.fragment.isAdded()) {
            ToastUtils.showToast(listener.fragment.activity, R.string.cancel_subscription);
        }
        listener.fragment.refreshList();
        if (listener.fragment.cloudBinder != null) {
            listener.fragment.cloudBinder.onResourceRemoved(resource);
        }
        RssPrefs.setUpdateTime(listener.fragment.activity, System.currentTimeMillis());
    }
}
