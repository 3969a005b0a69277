/*
 * Opens the member list for a topic when its read count is tapped, passing the topic id and the
 * count shown in the row.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Topic;

class ReadCountClickListener implements View.OnClickListener {
    final TopicListAdapter2 adapter;
    final Topic topic;
    final int readCount;

    ReadCountClickListener(TopicListAdapter2 adapter, Topic topic, int readCount) {
        this.adapter = adapter;
        this.topic = topic;
        this.readCount = readCount;
    }

    @Override
    public void onClick(View v) {
        // Only a context that is a FragmentHost can start the fragment; with any other context the
        // tap does nothing.
        if (adapter.context instanceof com.elnoren.core.FragmentHost) {
            com.elnoren.core.FragmentHost host = (com.elnoren.core.FragmentHost) adapter.context;
            Intent intent = new Intent(adapter.context, TopicMemberListFragment.class);
            // The id is sent as a string under "topicId" and the count as an int under
            // "readCount", so the receiver must read those types.
            intent.putExtra("topicId", topic.getId() + "");
            intent.putExtra("readCount", readCount);
            host.startFragment(intent);
        }
    }
}
