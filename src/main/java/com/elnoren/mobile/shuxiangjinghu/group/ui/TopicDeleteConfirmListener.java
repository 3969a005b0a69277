/*
 * Dialog confirm handler that asks the fragment to delete the topic captured at construction; the
 * button index passed in is not checked.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.group.Topic;

class TopicDeleteConfirmListener implements DialogInterface.OnClickListener {

    final TopicListFragment2 fragment;
    final Topic topic;

    TopicDeleteConfirmListener(TopicListFragment2 fragment, Topic topic) {
        this.fragment = fragment;
        this.topic = topic;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.deleteTopic(topic);
    }
}
