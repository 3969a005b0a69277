/*
 * Click handler that forwards each click on its view to finishWithResult on the
 * SystemAppEditActivity it was built with.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

class FolderPickClickListener implements View.OnClickListener {

    final SystemAppEditActivity activity;

    FolderPickClickListener(SystemAppEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult();
    }
}
