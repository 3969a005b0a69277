/*
 * Finishes the read-mark request for one reply: whatever result code comes back, it marks the
 * reply read and redraws the fragment's current adapter, but only while the fragment is still
 * added and not detached.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.group.ReplyMe;
import com.elnoren.mobile.shuxiangjinghu.group.ui.RemoteLoader;

class ReplyReadMarkCallback implements RemoteLoader.ResultListener {

    final ReplyMeFragment fragment;
    final ReplyMe reply;

    ReplyReadMarkCallback(ReplyMeFragment fragment_, ReplyMe reply_) {
        fragment = fragment_;
        reply = reply_;
    }

    @Override
    public void onResult(int resultCode) {
        if (fragment.isAdded() && !fragment.isDetached()) {
            reply.setIsRead(1);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
