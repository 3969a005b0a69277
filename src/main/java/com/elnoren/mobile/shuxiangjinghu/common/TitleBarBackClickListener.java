/*
 * Each click on BaseListFragment's left title button calls its goBack, which by default finishes
 * the host activity.
 */
package com.elnoren.mobile.shuxiangjinghu.common;

import android.view.View;

class TitleBarBackClickListener implements View.OnClickListener{

    final BaseListFragment fragment;

    TitleBarBackClickListener(BaseListFragment fragment) {
        this.fragment =fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }
}
