/*
 * Click handler tied to one SharedData item. Each click hands that same item to the adapter
 * listener's onDataClick, so the listener must be set beforehand.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.attention.model.SharedData;

class MineAdapterDataClickListener implements View.OnClickListener {

    private final SharedData data;
    private final MineAdapter adapter;

    MineAdapterDataClickListener(MineAdapter adapter, SharedData data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onDataClick(data);
    }
}
