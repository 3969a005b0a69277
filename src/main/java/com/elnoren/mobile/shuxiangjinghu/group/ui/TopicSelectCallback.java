/*
 * Adapts the top topic view's item events to the fragment: a click becomes onItemClick, a long
 * click opens the topic menu.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Topic;

class TopicSelectCallback implements TopicTopView.TopicItemListener {

    final TopicListFragment2 fragment;

    TopicSelectCallback(TopicListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(Topic topic) {
        fragment.onItemClick(topic);
    }

    @Override
    public void onItemLongClick(View cover, View body, Topic topic) {
        // Cover and body are passed in the order received, with 0 as the last argument.
        fragment.showTopicMenu(cover, body, topic, 0);
    }
}
