/*
 * Opens the image viewer at this image's index. owner.imageUrls is read at click time, so it is
 * the list built by the latest renderImages call.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.widget;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
    private final NoticeBodyView owner;
    private final int position;

    ImageClickListener(NoticeBodyView owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.openImageViewer(position,
                owner.imageUrls);
    }
}
