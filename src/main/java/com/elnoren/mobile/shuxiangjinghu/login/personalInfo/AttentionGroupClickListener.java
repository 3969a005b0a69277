/*
 * Forwards the row data captured at construction to the holder listener's focus toggle, so the
 * click acts on that row's group. Nothing happens when the holder has no listener.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;

/**
 * Follows the group of a topic row (captured at bind time).
 */
class AttentionGroupClickListener implements View.OnClickListener {
    final DynamicViewHolder holder;
    final DynamicDataInfo dataInfo;

    AttentionGroupClickListener(DynamicViewHolder holder, DynamicDataInfo dataInfo) {
        this.holder = holder;
        this.dataInfo = dataInfo;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so a listener set after construction is still used.
        if (holder.listener != null) {
            holder.listener.onFocusToggle(dataInfo);
        }
    }
}
