/*
 * Forwards a next-button tap to the adapter's action listener; the adapter attaches it only to
 * Resource rows while a listener exists, and the click reads the listener again without a null
 * check.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

class FolderNextClickListener implements View.OnClickListener {
    final FolderListAdapter adapter;
    final Object item;

    FolderNextClickListener(FolderListAdapter adapter, Object item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.actionListener.onNextClicked((Resource) item);
    }
}
