/*
 * Opens the list of a topic's members by handing an intent to a FragmentHost, not by starting an
 * activity. The read count is fixed when the listener is built, not read at click time.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.content.Intent;
import android.view.View;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.group.Topic4Newest;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicMemberListFragment;

class TopicReadCountClickListener implements View.OnClickListener {
    final FragmentHost fragmentHost;
    final int readCount;
    final Topic4Newest topic;
    final DynamicViewHolder holder;

    TopicReadCountClickListener(DynamicViewHolder holder, Topic4Newest topic, int readCount, FragmentHost fragmentHost) {
        this.holder = holder;
        this.topic = topic;
        this.readCount = readCount;
        this.fragmentHost = fragmentHost;
    }

    @Override
    public void onClick(View v) {
        // The intent names a fragment class, so it only works through fragmentHost.startFragment;
        // passing it to startActivity would not resolve a screen.
        Intent intent = new Intent(this.holder.context, TopicMemberListFragment.class);
        // The topic id goes in as a String, while readCount goes in as an int extra.
        intent.putExtra("topicId", "" + this.topic.getId());
        intent.putExtra("readCount", this.readCount);
        this.fragmentHost.startFragment(intent);
    }
}
