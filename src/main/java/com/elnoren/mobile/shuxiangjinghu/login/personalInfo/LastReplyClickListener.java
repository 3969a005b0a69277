package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.view.View;

/**
 * The last reply under a row: opens the row's item.
 */
class LastReplyClickListener implements View.OnClickListener {
    final DynamicViewHolder holder;

    LastReplyClickListener(DynamicViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            holder.listener.onItemClick(holder.dataInfo);
        }
    }
}
