/*
 * Click handler holding one ResourceLog that asks the adapter listener to open it. Unlike the
 * delete handler, it tolerates a missing listener: when none is set, the click is ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.ui2.ResourceLog;

class MineAdapterLogOpenClickListener implements View.OnClickListener {

    private final ResourceLog log;
    private final MineAdapter adapter;

    MineAdapterLogOpenClickListener(MineAdapter adapter, ResourceLog log) {
        this.adapter = adapter;
        this.log = log;
    }

    @Override
    public void onClick(View v) {
        if(adapter.listener != null){
            adapter.listener.onLogOpenClick(log);
        }
    }
}
