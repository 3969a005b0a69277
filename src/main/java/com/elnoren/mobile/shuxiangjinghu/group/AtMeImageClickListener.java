/*
 * Click handler that opens the adapter's image viewer on the at-me entry's own images, starting
 * from the first image (index 0).
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.view.View;

class AtMeImageClickListener implements View.OnClickListener {
    final AtMeAdapter adapter;
    final AtMe atMe;

    AtMeImageClickListener(AtMeAdapter adapter, AtMe atMe) {
        this.adapter = adapter;
        this.atMe = atMe;
    }

    @Override
    public void onClick(View v) {
        adapter.showImages(atMe.getImg_data(), 0);
    }
}
