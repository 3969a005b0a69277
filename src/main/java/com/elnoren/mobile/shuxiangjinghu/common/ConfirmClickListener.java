/*
 * Forwards clicks on the search activity's right button to onConfirm, which asks the search
 * fragment to confirm its selection.
 */
package com.elnoren.mobile.shuxiangjinghu.common;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener{

    final BaseSearchActivity activity;

    ConfirmClickListener(BaseSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onConfirm();
    }
}
