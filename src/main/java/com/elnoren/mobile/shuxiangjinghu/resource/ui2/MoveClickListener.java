/*
 * Click handler for the slide-out move option of an adapter row. It passes the row's resource to
 * the adapter's editListener, which must be set through setEditListener before any click.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

class MoveClickListener implements View.OnClickListener {
    final ResourceListAdapter2 adapter;
    final Resource resource;

    MoveClickListener(ResourceListAdapter2 adapter, Resource resource) {
        this.adapter = adapter;
        this.resource = resource;
    }

    @Override
    public void onClick(View v) {
        adapter.editListener.onEdit(resource);
    }
}
