/*
 * Forwards footer clicks to FooterView's listener, which is read at click time and may be set
 * later; a null listener makes the click do nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.view.View;

class NullSafeClickListener implements View.OnClickListener {
    final FooterView holder;

    NullSafeClickListener(FooterView holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            holder.listener.onFooterClick();
        }
    }
}
