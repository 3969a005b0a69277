/*
 * Closes the readers activity by calling finish on it when the bound view is clicked.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.view.View;

class ReadersCloseListener implements View.OnClickListener {

    final NoticeReadersActivity activity;

    ReadersCloseListener(NoticeReadersActivity readersActivity) {
        activity = readersActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
