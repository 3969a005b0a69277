/*
 * For a single resource, forwards every checkbox state change to the adapter's checkedListener
 * with the new checked flag.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.widget.CompoundButton;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

/**
 * Forwards check-state changes of a resource item to the adapter's listener.
 */
class ResourceCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final GroupResourceAdapter adapter;
    final Resource resource;

    ResourceCheckedChangeListener(GroupResourceAdapter adapter, Resource resource) {
        this.adapter = adapter;
        this.resource = resource;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Checked and unchecked take the same call, and only the flag tells them apart.
        if (checked) {
            adapter.checkedListener.onResourceChecked(checked, resource);
        } else {
            adapter.checkedListener.onResourceChecked(checked, resource);
        }
    }
}
