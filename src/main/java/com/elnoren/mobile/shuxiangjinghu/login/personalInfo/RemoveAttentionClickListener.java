/*
 * Forwards the row data captured at construction to the holder listener's focus toggle, the same
 * call the group follow button makes. A click does nothing when the holder has no listener.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;

/**
 * Follows the friend who created the row (captured at bind time).
 */
class RemoveAttentionClickListener implements View.OnClickListener {
    final DynamicViewHolder holder;
    final DynamicDataInfo dataInfo;

    RemoveAttentionClickListener(DynamicViewHolder holder, DynamicDataInfo dataInfo) {
        this.holder = holder;
        this.dataInfo = dataInfo;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            // The captured data is used, not whatever the holder holds at click time.
            holder.listener.onFocusToggle(dataInfo);
        }
    }
}
