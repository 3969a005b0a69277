/*
 * Toggles the gallery header when the photo itself is tapped, reaching the activity through the
 * held pager adapter; the tap coordinates are ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.widget.PhotoViewer;

class GalleryPhotoTapListener implements PhotoViewer.OnPhotoTapListener {

    final NoteAlbumGalleryActivity.ImagePagerAdapter owner;

    GalleryPhotoTapListener(NoteAlbumGalleryActivity.ImagePagerAdapter owner_) {
        this.owner = owner_;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        owner.activity.toggleHeader();
    }
}
