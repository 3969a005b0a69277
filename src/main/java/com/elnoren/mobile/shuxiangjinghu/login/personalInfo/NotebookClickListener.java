package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;

/**
 * The notebook label: opens the source of the row captured at bind time.
 */
class NotebookClickListener implements View.OnClickListener {
    final DynamicViewHolder holder;
    final DynamicDataInfo dataInfo;

    NotebookClickListener(DynamicViewHolder holder, DynamicDataInfo dataInfo) {
        this.holder = holder;
        this.dataInfo = dataInfo;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            holder.listener.onSourceClick(dataInfo);
        }
    }
}
