/*
 * Sends a tap on a region card to AttachmentView16.openRegion with the region captured at bind
 * time. Each bind creates a new listener that holds its own region.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.Region;

class RegionAttachmentClickListener implements View.OnClickListener {
    final AttachmentView16 owner;
    final Region region;

    RegionAttachmentClickListener(AttachmentView16 owner, Region region) {
        this.owner = owner;
        this.region = region;
    }

    @Override
    public void onClick(View view) {
        owner.openRegion(region);
    }
}
