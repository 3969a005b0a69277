/*
 * Click handler that closes the SystemAppEditActivity it was built with, by calling its finish
 * method on every click.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

class EditBackClickListener implements View.OnClickListener {

    final SystemAppEditActivity activity;

    EditBackClickListener(SystemAppEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
