/*
 * Click handler for the first tab. It reports index 0 to the adapter listener, which must already
 * be set.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.view.View;

class MineAdapterTabOneClickListener implements View.OnClickListener {
    private final MineAdapter adapter;

    MineAdapterTabOneClickListener(MineAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onTabClick(0);
    }
}
