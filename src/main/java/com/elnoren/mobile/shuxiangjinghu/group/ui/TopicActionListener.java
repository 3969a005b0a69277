/*
 * Forwards topic list adapter events to TopicListFragment; only opening a group is handled here,
 * by launching the group chat for the topic's group.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Topic;

class TopicActionListener implements TopicListAdapter.TopicAdapterListener {

    final TopicListFragment host;

    TopicActionListener(TopicListFragment host) {
        this.host = host;
    }

    @Override
    public void onOpenGroup(Topic topic) {
        // Topics without a group are ignored, so opening them does nothing.
        if (topic.getGroup() != null) {
            com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher.launch(host.getActivity(), topic.getGroup());
        }
    }

    @Override
    public void onEditTopic(Topic topic) {
        host.openTopicEdit(topic);
    }

    @Override
    public void onUserClick(int uid) {
        host.openUserInfo(uid);
    }

    @Override
    public void togglePraise(Topic topic) {
        host.togglePraise(topic);
    }
}
