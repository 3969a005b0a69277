/*
 * Click handler that forwards every click to the adapter listener's cancel callback; the listener
 * is called without a null check, so it must be set before any click.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.view.View;

class MineAdapterCancelClickListener implements View.OnClickListener {

    private final MineAdapter adapter;

    MineAdapterCancelClickListener(MineAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onCancelClick();
    }
}
