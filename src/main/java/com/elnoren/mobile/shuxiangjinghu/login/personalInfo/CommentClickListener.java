/*
 * Reports a click as a content click on the holder's current item, and does nothing while no
 * listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.view.View;

class CommentClickListener implements View.OnClickListener {
    final DynamicViewHolder holder;

    CommentClickListener(DynamicViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null)
            holder.listener.onContentClick(holder.dataInfo);
    }
}
