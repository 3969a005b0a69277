/*
 * Opens the group chat for the topic's group when the enter control is clicked, reading the
 * fragment's current topic at click time.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;

class GroupEnterClickListener implements View.OnClickListener {
    final TopicDetailFragment fragment;

    GroupEnterClickListener(TopicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A click made before the topic or its group is set does nothing.
        if (!(this.fragment.topic == null || this.fragment.topic.getGroup() == null)) {
            GroupChatLauncher.launch(this.fragment.getActivity(), this.fragment.topic.getGroup());
        }
    }
}
