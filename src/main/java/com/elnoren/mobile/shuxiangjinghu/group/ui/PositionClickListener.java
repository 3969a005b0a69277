/*
 * Sends a click on a fixed position to TopicBodyView.onPositionClick; replyCount is read from the
 * adapter at click time, not at construction.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class PositionClickListener implements View.OnClickListener {
    final TopicBodyView adapter;
    final int position;

    PositionClickListener(TopicBodyView adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        TopicBodyView.onPositionClick(adapter, position, adapter.replyCount);
    }
}
