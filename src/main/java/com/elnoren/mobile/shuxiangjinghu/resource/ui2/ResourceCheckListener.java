/*
 * Turns a checkbox toggle into an add or remove call on the adapter's listener for the resource
 * bound at construction; that listener is used without a null check, so it must be set.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.widget.CompoundButton;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

class ResourceCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ResourceAdapter owner;
    final Resource resource;

    ResourceCheckListener(ResourceAdapter owner, Resource res) {
        this.owner = owner;
        this.resource = res;
    }

    public void onCheckedChanged(CompoundButton checkBox, boolean isCheck) {
        if (isCheck) {
            owner.listener.onAdd(resource);
        } else {
            owner.listener.onRemove(resource);
        }
    }
}
