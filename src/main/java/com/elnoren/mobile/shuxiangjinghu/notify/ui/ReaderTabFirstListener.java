/*
 * Click handler that moves the readers activity's view pager to page index 0, the first of its
 * pages.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.view.View;

class ReaderTabFirstListener implements View.OnClickListener {

    final NoticeReadersActivity activity;

    ReaderTabFirstListener(NoticeReadersActivity readersActivity) {
        activity = readersActivity;
    }

    @Override
    public void onClick(View v) {
        activity.viewPager.setCurrentItem(0);
    }

}
