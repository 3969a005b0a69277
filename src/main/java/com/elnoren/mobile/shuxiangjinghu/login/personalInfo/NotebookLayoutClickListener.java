package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.view.View;

/**
 * The notebook name on the right of a note row: opens the notebook.
 */
class NotebookLayoutClickListener implements View.OnClickListener {
    final DynamicViewHolder holder;

    NotebookLayoutClickListener(DynamicViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            holder.listener.onSourceClick(holder.dataInfo);
        }
    }
}
