/*
 * Click listener that BaseSearchActivity sets on its left title button; each click calls that
 * activity's onBackPressed.
 */
package com.elnoren.mobile.shuxiangjinghu.common;

import android.view.View;

class BackClickListener implements View.OnClickListener{

    final BaseSearchActivity activity;

    BackClickListener(BaseSearchActivity baseSearchActivity) {
        this.activity = baseSearchActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
