/*
 * Passes the holder's current data to the holder's refresh listener on click, and does nothing
 * when that listener is null.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final DynamicViewHolder holder;

    RefreshClickListener(DynamicViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (this.holder.listener != null) {
            this.holder.listener.onRefresh(this.holder.dataInfo);
        }
    }
}
