/*
 * Reports a click on the praise area as a praise click on the holder's current item; it is ignored
 * while no listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
    final DynamicViewHolder holder;

    ForwardClickListener(DynamicViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null)
            holder.listener.onPraiseClick(holder.dataInfo);
    }
}
