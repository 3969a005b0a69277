/*
 * Click handler that moves the readers activity's view pager to page index 1, the second of its
 * pages.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.view.View;

class ReaderTabSecondListener implements View.OnClickListener {

    final NoticeReadersActivity activity;

    ReaderTabSecondListener(NoticeReadersActivity readersActivity) {
        activity = readersActivity;
    }

    @Override
    public void onClick(View v) {
        activity.viewPager.setCurrentItem(1);
    }

}
