/*
 * Opens the group chat for a reply's circle when clicked, passing the circle id as a string, null
 * as the third argument and the circle name; the reply must have a non-null circle.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.ReplyMe;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;

class ReplyCircleClickListener implements View.OnClickListener {

    final ReplyAdapter adapter;
    final ReplyMe reply;

    ReplyCircleClickListener(ReplyAdapter adapter_, ReplyMe reply_) {
        adapter = adapter_;
        reply = reply_;
    }

    @Override
    public void onClick(View v) {
        GroupChatLauncher.launch(adapter.getContext(), reply.getCircle().getcId() + "", null, reply.getCircle().getcName());

    }
}
