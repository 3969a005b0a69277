package com.elnoren.mobile.shuxiangjinghu.attention.feed;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.attention.model.SharedData;

/**
 * A tap on the sharer's name of a row hands that row's data to the adapter's listener.
 */
class SharedDataClickListener implements View.OnClickListener {
    final SharedDataAdapter adapter;
    final SharedData data;

    SharedDataClickListener(SharedDataAdapter adapter, SharedData data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemListener != null) {
            adapter.itemListener.onDataClick(data);
        }
    }
}
