package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.common.SeparatorItem;

class AdapterItemClickListener implements View.OnClickListener {
    final MineSearchAdapter adapter;
    final SeparatorItem item;

    AdapterItemClickListener(MineSearchAdapter adapterRef, SeparatorItem itemRef) {
        this.adapter = adapterRef;
        this.item = itemRef;
    }

    @Override
    public void onClick(View view) {
        adapter.separatorListener.onSeparatorClick(item);
    }
}
