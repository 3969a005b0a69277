/*
 * Keeps the readers screen's tab group in step with the ViewPager. Page 0 checks the first tab and
 * any other page checks the second tab; scroll events are ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.support.v4.view.ViewPager;

class ReadersPageChangeListener implements ViewPager.OnPageChangeListener {
    final NoticeReadersActivity activity;

    ReadersPageChangeListener(NoticeReadersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Every non-zero position selects the second tab, so the mapping assumes two pages.
        if (position == 0) {
            activity.tabGroup.check(activity.firstTab.getId());
        } else {
            activity.tabGroup.check(activity.secondTab.getId());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
