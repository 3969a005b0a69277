/*
 * Keeps the gallery activity in step with the pager: each newly selected page is stored as the
 * activity's selectedIndex and the page indicator is redrawn for it, while scroll events are
 * ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.support.v4.view.ViewPager;

class AlbumPageChangeListener implements ViewPager.OnPageChangeListener {

    final NoteAlbumGalleryActivity activity;

    AlbumPageChangeListener(NoteAlbumGalleryActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Ignore
    }

    @Override
    public void onPageSelected(int position) {
        // Stored first so the activity's index is already current when the indicator updates.
        activity.selectedIndex = position;
        activity.updatePageIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Ignore
    }
}
