/*
 * Opens the list of a topic's readers. On click it builds an Intent naming
 * TopicMemberListFragment, with the topic id as a string under "topicId" and the read count under
 * "readCount", and passes it to the FragmentHost to start. The topic and count are fixed when
 * bindTopicWithImages creates this listener, which it does only when the count is above zero and
 * the context is a FragmentHost.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.content.Intent;
import android.view.View;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.group.Topic4Newest;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicMemberListFragment;

class TopicClickListener implements View.OnClickListener {
    final DynamicViewHolder holder;
    final Topic4Newest newest;
    final int readCount;
    final FragmentHost host;

    TopicClickListener(DynamicViewHolder holder, Topic4Newest newest, int readCount, FragmentHost host) {
        this.holder = holder;
        this.newest = newest;
        this.readCount = readCount;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // 话题阅读量列表
        Intent i = new Intent(holder.context, TopicMemberListFragment.class);
        i.putExtra("topicId", "" + newest.getId());
        i.putExtra("readCount", readCount);
        host.startFragment(i);
    }
}
