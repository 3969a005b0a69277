/*
 * Toggles the gallery header when the user taps outside the photo, reaching the activity through
 * the pager adapter this listener holds; the tap coordinates are ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.widget.PhotoViewer;

class GalleryPhotoOutsideTapListener implements PhotoViewer.OnPhotoOutsideTapListener {

    final NoteAlbumGalleryActivity.ImagePagerAdapter owner;

    GalleryPhotoOutsideTapListener(NoteAlbumGalleryActivity.ImagePagerAdapter owner_) {
        this.owner = owner_;
    }

    @Override
    public void onOutsidePhotoTap(View view, float x, float y) {
        this.owner.activity.toggleHeader();
    }
}
