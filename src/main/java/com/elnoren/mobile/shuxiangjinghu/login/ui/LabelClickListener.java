/*
 * Click listener bound to one label position. It forwards that position to the LabelView's
 * listener, and does nothing if no listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.view.View;

class LabelClickListener implements View.OnClickListener {
    final LabelView labelView;
    final int position;

    LabelClickListener(LabelView owner, int position) {
        this.labelView = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (labelView.listener != null)
            labelView.listener.onItemClick(position);
    }
}
