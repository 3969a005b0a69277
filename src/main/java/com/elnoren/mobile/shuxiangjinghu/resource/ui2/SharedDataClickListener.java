/*
 * Hands the row's data to the adapter's shared data listener when one is set. The data must be a
 * SharedData, or the cast throws ClassCastException on the tap.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.attention.model.SharedData;

class SharedDataClickListener implements View.OnClickListener {
    final ResourceListAdapter adapter;
    final Object data;

    SharedDataClickListener(ResourceListAdapter resourceListAdapter, Object data) {
        this.adapter = resourceListAdapter;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.sharedDataListener != null) {
            this.adapter.sharedDataListener.onSharedDataClick((SharedData) this.data);
        }
    }
}
