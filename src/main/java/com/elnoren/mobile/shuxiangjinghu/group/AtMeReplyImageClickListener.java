/*
 * Click handler that opens the adapter's image viewer on the images of the at-me entry's reply,
 * starting at index 0; getReply() must be non-null.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.view.View;

class AtMeReplyImageClickListener implements View.OnClickListener {
    final AtMeAdapter adapter;
    final AtMe atMe;

    AtMeReplyImageClickListener(AtMeAdapter adapter, AtMe atMe) {
        this.adapter = adapter;
        this.atMe = atMe;
    }

    @Override
    public void onClick(View v) {
        adapter.showImages(atMe.getReply().getImg_data(), 0);
    }
}
