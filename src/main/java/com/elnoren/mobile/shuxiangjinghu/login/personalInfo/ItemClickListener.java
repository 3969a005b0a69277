/*
 * Reports a click on the right-hand area as a content click on the holder's current item; it is
 * ignored while no listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final DynamicViewHolder holder;

    ItemClickListener(DynamicViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null)
            holder.listener.onContentClick(holder.dataInfo);
    }
}
