/*
 * Keeps AlbumPreviewActivity in step with its ViewPager: on each page selection it stores the new
 * position in currentPosition before calling the page-indicator and selection-state updates;
 * scroll events are ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.support.v4.view.ViewPager;

class AlbumPageChangeListener implements ViewPager.OnPageChangeListener {

    final AlbumPreviewActivity activity;

    AlbumPageChangeListener(AlbumPreviewActivity albumPreviewActivity) {
        activity = albumPreviewActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPosition = position;
        activity.updatePageIndicator(position);
        activity.updateSelectState();
    }
}
