package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.view.View;

/**
 * The comment button: opens the row's item to comment on it.
 */
class ReplyClickListener implements View.OnClickListener {
    final DynamicViewHolder holder;

    ReplyClickListener(DynamicViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            holder.listener.onDetailClick(holder.dataInfo);
        }
    }
}
