/*
 * Runs when the user confirms deleting a saved resource. It drops the row from the fragment's
 * results and from the local store, and redraws the list. It then tells the listener, sets the
 * update and sync times to now, and reloads the fragment.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

import com.elnoren.fanya.common.FanyaUserHelper;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.rss.prefs.RssPrefs;

/**
 * 确认删除收藏
 */
class ResourceDeleteListener implements DialogInterface.OnClickListener {
    final ResourceItemListener outer;
    final int position;
    final Resource resource;

    ResourceDeleteListener(ResourceItemListener resourceItemListener, int position, Resource resource) {
        this.outer = resourceItemListener;
        this.position = position;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.outer.fragment.progressView.setVisibility(android.view.View.GONE);
        // position must still index this resource in results, because removal is by index and not
        // by value.
        this.outer.fragment.results.remove(this.position);
        ResourceDao2.getInstance(this.outer.fragment.context).deleteResource(this.resource.getOwner(), this.resource.getUnitId(), this.resource.getKey(),
                this.resource.getCataid());
        this.outer.fragment.adapter.notifyDataSetChanged();
        if (this.outer.fragment.listener != null) {
            // The flag is true only when the owner parsed from the content is non-null and equals
            // the current user's uid. A content with no parsable owner gives false.
            this.outer.fragment.listener
                    .onResourceDeleted(this.resource, ResourceUtils.parseOwner(this.resource.getContent()) != null && ResourceUtils.parseOwner(this.resource.getContent())
                            .equals(FanyaUserHelper.getUid(this.outer.fragment.context)));
        }
        RssPrefs.setUpdateTime(this.outer.fragment.context, System.currentTimeMillis());
        RssPrefs.setSyncTime(this.outer.fragment.context, System.currentTimeMillis());
        this.outer.fragment.reload();
    }
}
