package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.view.View;

/**
 * The down arrow: the options menu of the row, anchored at the arrow.
 */
class MoreClickListener implements View.OnClickListener {
    final DynamicViewHolder holder;

    MoreClickListener(DynamicViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            holder.listener.onMoreClick(holder.dataInfo, v);
        }
    }
}
