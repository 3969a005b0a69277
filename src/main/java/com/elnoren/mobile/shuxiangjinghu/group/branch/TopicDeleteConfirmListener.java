/*
 * Confirm-button handler for the topic delete dialog. It closes the dialog first and then calls
 * TopicListFragment.deleteTopic with the topic bound when the dialog was built.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.group.Topic;

class TopicDeleteConfirmListener implements DialogInterface.OnClickListener {
    final TopicListFragment fragment;
    final Topic topic;

    TopicDeleteConfirmListener(TopicListFragment fragment, Topic topic) {
        this.fragment = fragment;
        this.topic = topic;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.deleteTopic(topic);
    }
}
