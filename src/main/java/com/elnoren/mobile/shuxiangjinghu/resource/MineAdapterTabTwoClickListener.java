/*
 * Click handler for the second tab. It reports index 1 to the adapter listener, which must already
 * be set.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.view.View;

class MineAdapterTabTwoClickListener implements View.OnClickListener{
    private final MineAdapter adapter;

    MineAdapterTabTwoClickListener(MineAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onTabClick(1);
    }
}
