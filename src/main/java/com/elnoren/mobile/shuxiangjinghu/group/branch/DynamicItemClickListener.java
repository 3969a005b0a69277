/*
 * Click handler that hands its bound DynamicDataInfo to the adapter's dynamicListener. The
 * listener is read from the adapter on each click, so it must be non-null when the view is tapped.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;

class DynamicItemClickListener implements View.OnClickListener {
    final GroupListAdapter adapter;
    final DynamicDataInfo info;

    DynamicItemClickListener(GroupListAdapter adapter, DynamicDataInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        adapter.dynamicListener.onDynamicClick(info);
    }
}
