/*
 * Click handler holding one ResourceLog. A click hands that log to the adapter listener's
 * onLogDeleteClick, and the listener is called without a null check.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.ui2.ResourceLog;

class MineAdapterLogClickListener implements View.OnClickListener {

    private final ResourceLog log;
    private final MineAdapter adapter;

    MineAdapterLogClickListener(MineAdapter adapter, ResourceLog log) {
        this.adapter = adapter;
        this.log = log;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onLogDeleteClick(log);
    }
}
