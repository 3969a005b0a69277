/*
 * Opens a user when the last reply's author is tapped, passing that author's id to the adapter
 * listener as a string.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.LastReply;

class AuthorClickListener implements View.OnClickListener {

    final TopicAdapter adapter;
    final LastReply reply;

    AuthorClickListener(TopicAdapter adapter, LastReply reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        // Concatenating with "" turns the uid into a String whatever its numeric type.
        adapter.listener.onUserClick("" + reply.getUid());
    }

}
