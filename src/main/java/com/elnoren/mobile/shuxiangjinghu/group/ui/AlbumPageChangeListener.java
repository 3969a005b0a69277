package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.support.v4.view.ViewPager;

class AlbumPageChangeListener implements ViewPager.OnPageChangeListener {

    final AlbumPreviewActivity activity;

    AlbumPageChangeListener(AlbumPreviewActivity albumPreviewActivity) {
        activity = albumPreviewActivity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // currentPosition is stored before updateSelectState, which takes no position and so can
        // only see the new page through activity state.
        activity.currentPosition = arg0;
        activity.updatePageIndicator(arg0);
        activity.updateSelectState();
    }
}
