/*
 * On click, opens the images of the reply's topic content from index 0 through
 * ReplyAdapter.openImages; the reply must have a non-null topic.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.ReplyMe;

class ReplyTopicImagesClickListener implements View.OnClickListener {

    final ReplyAdapter adapter;
    final ReplyMe reply;

    ReplyTopicImagesClickListener(ReplyAdapter adapter_, ReplyMe reply_) {
        adapter = adapter_;
        reply = reply_;
    }

    @Override
    public void onClick(View v) {
        ReplyAdapter.openImages(adapter, reply.getTopic().getContent_imgs(), 0);
    }
}
