/*
 * Empties the keyword field; the resulting afterTextChanged shows the result fragment again,
 * whether or not live search is on.
 */
package com.elnoren.mobile.shuxiangjinghu.common;

import android.view.View;

class ClearClickListener implements View.OnClickListener{

    final BaseSearchActivity activity;

    ClearClickListener(BaseSearchActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.etKeyword.setText("");
    }
}
