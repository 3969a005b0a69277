/*
 * Opens a tapped topic in TopicBodyActivity, passing the topic, a Group built from the topic's
 * circle, and a "from" value of 1, all inside an "args" Bundle.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;

class TopicItemClickListener implements AdapterView.OnItemClickListener {

    final TopicListFragment host;

    TopicItemClickListener(TopicListFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions below getHeaderViewsCount are header rows. With one header, position 0 is
        // ignored and position 1 opens the first topic.
        if (position >= host.topicListView.getHeaderViewsCount()) {//clicked item mustn't be the ListView header
            Topic topic = (Topic) parent.getItemAtPosition(position);
            Bundle args = new Bundle();
            args.putParcelable("topic", topic);
            Group group = new Group();
            // The topic's circle must be non-null. Its id is turned into a string for the group,
            // so 42 becomes "42", and its name becomes the group name.
            group.setId(topic.getCircle().getcId() + "");
            group.setName(topic.getCircle().getcName());
            args.putParcelable("groupInfo", group);
            args.putInt("from", 1);
            Intent intent = new Intent(host.hostActivity, TopicBodyActivity.class);
            intent.putExtra("args", args);
            // Started from the activity, so the result for REQUEST_EDIT_TOPIC is delivered to the activity.
            host.getActivity().startActivityForResult(intent, TopicListFragment.REQUEST_EDIT_TOPIC);
        }
    }
}
