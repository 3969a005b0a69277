/*
 * Runs when the user confirms removing a resource, using the same steps as a delete. It drops the
 * resource from results by position and from the local store, and redraws. It then calls
 * onResourceRemoved without an owner flag, sets the update and sync times to now, and reloads the
 * fragment.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.rss.prefs.RssPrefs;

/**
 * 移除确认
 */
class ResourceRemoveListener implements DialogInterface.OnClickListener {
    final ResourceItemListener outer;
    final int position;
    final Resource resource;

    ResourceRemoveListener(ResourceItemListener resourceItemListener, int position, Resource resource) {
        this.outer = resourceItemListener;
        this.position = position;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.outer.fragment.progressView.setVisibility(android.view.View.GONE);
        // position must still match this resource's index in results, because removal is by index.
        this.outer.fragment.results.remove(this.position);
        ResourceDao2.getInstance(this.outer.fragment.context).deleteResource(this.resource.getOwner(), this.resource.getUnitId(), this.resource.getKey(),
                this.resource.getCataid());
        this.outer.fragment.adapter.notifyDataSetChanged();
        if (this.outer.fragment.listener != null) {
            this.outer.fragment.listener.onResourceRemoved(this.resource);
        }
        RssPrefs.setUpdateTime(this.outer.fragment.context, System.currentTimeMillis());
        RssPrefs.setSyncTime(this.outer.fragment.context, System.currentTimeMillis());
        this.outer.fragment.reload();
    }
}
