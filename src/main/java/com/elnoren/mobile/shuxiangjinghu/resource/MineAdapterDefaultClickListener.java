/*
 * Click handler that reports a title click to the adapter's listener, and does nothing while no
 * listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.view.View;

class MineAdapterDefaultClickListener implements View.OnClickListener {

    private final MineAdapter adapter;

    MineAdapterDefaultClickListener(MineAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if(adapter.listener != null){
            adapter.listener.onTitleClick();
        }
    }
}
