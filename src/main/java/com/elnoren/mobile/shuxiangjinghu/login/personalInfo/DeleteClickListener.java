/*
 * Hands the holder's current data to the listener's delete handler. A click does nothing when the
 * holder has no listener.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.view.View;

/**
 * The delete label of the user's own row.
 */
class DeleteClickListener implements View.OnClickListener {
    final DynamicViewHolder holder;

    DeleteClickListener(DynamicViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            // Reads holder.dataInfo at click time rather than a copy taken at construction.
            holder.listener.onDelete(holder.dataInfo);
        }
    }
}
