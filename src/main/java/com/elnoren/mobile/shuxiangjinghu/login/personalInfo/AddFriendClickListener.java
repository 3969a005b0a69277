package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;

/**
 * Asks to add the creator of the row (captured at bind time) as a friend.
 */
class AddFriendClickListener implements View.OnClickListener {
    final DynamicViewHolder holder;
    final DynamicDataInfo dataInfo;

    AddFriendClickListener(DynamicViewHolder holder, DynamicDataInfo dataInfo) {
        this.holder = holder;
        this.dataInfo = dataInfo;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            holder.listener.onFriendValidate(dataInfo);
        }
    }
}
