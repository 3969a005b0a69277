/*
 * Click handler that opens TopicMemberListFragment for one topic, passing the topic id and a read
 * count as intent extras.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;
import android.view.View;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;

class TopicOpenClickListener implements View.OnClickListener {
        final TopicBodyView owner;
        final Topic topic;
        final int readCount;

        TopicOpenClickListener(TopicBodyView owner, Topic topic, int readCount) {
          this.owner = owner;
          this.topic = topic;
          this.readCount = readCount;
        }

        public void onClick(View v) {
          // The host must be a FragmentHost, or this cast throws ClassCastException.
          FragmentHost host = (FragmentHost) owner.host;
          Intent intent = new Intent(owner.host, TopicMemberListFragment.class);
          // String concatenation sends whatever getId returns as its string form.
          intent.putExtra("topicId", "" + topic.getId());
          intent.putExtra("readCount", readCount);
          host.startFragment(intent);
        }
}
