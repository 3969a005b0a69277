/*
 * Opens TopicMemberListFragment for a topic when the read count is tapped. It builds an Intent
 * carrying the topic id and read count and hands it to the FragmentHost's startFragment instead of
 * startActivity.
 */
package com.elnoren.mobile.shuxiangjinghu.group.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.group.Topic4Newest;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicMemberListFragment;

class ReadCountClickListener implements View.OnClickListener {

    final GroupDynamicItemView outer;
    final Topic4Newest topic;
    final int readCount;
    final FragmentHost host;

    ReadCountClickListener(GroupDynamicItemView outer, Topic4Newest topic, int readCount, FragmentHost host) {
        this.outer = outer;
        this.topic = topic;
        this.readCount = readCount;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(outer.getContext(), TopicMemberListFragment.class);
        // The id is converted to a string, so it arrives as text. readCount is the value captured
        // when the row was bound.
        intent.putExtra("topicId", topic.getId() + "");
        intent.putExtra("readCount", readCount);
        host.startFragment(intent);
    }
}
