/*
 * Dialog button handler that does nothing when clicked, so choosing it leaves the gallery and its
 * current image as they are.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.DialogInterface;

class AlbumCancelListener implements DialogInterface.OnClickListener {

    final NoteAlbumGalleryActivity activity;

    AlbumCancelListener(NoteAlbumGalleryActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }
}
