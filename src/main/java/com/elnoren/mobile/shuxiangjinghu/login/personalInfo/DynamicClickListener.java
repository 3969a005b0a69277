/*
 * Forwards a tap on one row to the adapter's item click listener, passing that row's entry; the
 * listener is looked up at tap time and skipped when null.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;

class DynamicClickListener implements View.OnClickListener {
    final DynamicAdapter adapter;
    final DynamicDataInfo dataInfo;

    DynamicClickListener(DynamicAdapter adapter, DynamicDataInfo dataInfo) {
        this.adapter = adapter;
        this.dataInfo = dataInfo;
    }

            @Override
            public void onClick(View v) {
                if(null!= adapter.itemClickListener){
                    adapter.itemClickListener.onItemClick(dataInfo);
                }
            }
}
