/*
 * Opens the list of members who read a topic when its readers control is tapped. The click has an
 * effect only when the adapter's context is a FragmentHost.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.content.Intent;
import android.view.View;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicMemberListFragment;

class TopicReadersClickListener implements View.OnClickListener {

    final TopicAdapter adapter;
    final Topic topic;

    TopicReadersClickListener(TopicAdapter adapter, Topic topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        // Any other context type makes the tap do nothing.
        if (adapter.context instanceof FragmentHost) {
            FragmentHost host = (FragmentHost) adapter.context;
            // The Intent names a fragment class instead of an Activity. FragmentHost.startFragment
            // interprets it.
            Intent intent = new Intent(adapter.context, TopicMemberListFragment.class);
            // The topic id is passed as a String, while readCount keeps the type returned by
            // getReadPersonCount.
            intent.putExtra("topicId", "" + topic.getId());
            intent.putExtra("readCount", topic.getReadPersonCount());
            host.startFragment(intent);
        }
    }

}
