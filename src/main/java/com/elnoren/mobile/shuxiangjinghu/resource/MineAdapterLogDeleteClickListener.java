/*
 * Click handler holding one ResourceLog. Each click passes it to the adapter listener's
 * onLogDeleteClick, and the listener is called without a null check, so it must already be set.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.ui2.ResourceLog;

class MineAdapterLogDeleteClickListener implements View.OnClickListener {

    private final ResourceLog log;
    private final MineAdapter adapter;

    MineAdapterLogDeleteClickListener(MineAdapter adapter, ResourceLog log) {
        this.adapter = adapter;
        this.log = log;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onLogDeleteClick(log);
    }
}
