/*
 * Sends both photo taps and taps elsewhere in a PhotoPreviewFragment to the same action, toggling
 * the preview activity's bars through the pager adapter's activity reference.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

class AlbumPreviewCallback implements PhotoPreviewFragment.PhotoPreviewListener {

    final AlbumPreviewActivity.PreviewPagerAdapter host;

    AlbumPreviewCallback(AlbumPreviewActivity.PreviewPagerAdapter pagerAdapter) {
        host = pagerAdapter;
    }

    @Override
    public void onPhotoTapped() {
        host.activity.toggleBars();
    }

    @Override
    public void onViewTapped() {
        host.activity.toggleBars();
    }
}
