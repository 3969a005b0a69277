/*
 * Dialog button handler that tells the gallery activity to delete its current image when clicked;
 * which button was pressed is ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.DialogInterface;

class AlbumConfirmListener implements DialogInterface.OnClickListener {

    final NoteAlbumGalleryActivity activity;

    AlbumConfirmListener(NoteAlbumGalleryActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteCurrentImage();
    }
}
