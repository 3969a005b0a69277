/*
 * On click, opens PraiseUserActivity for a topic, passing the topic id and its praise count as the
 * "topicId" and "praiseCount" extras.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.TopicBody;

class PraiseClickListener implements View.OnClickListener {
    final TopicBodyView adapter;
    final TopicBody topicBody;

    PraiseClickListener(TopicBodyView adapter, TopicBody topicBody) {
        this.adapter = adapter;
        this.topicBody = topicBody;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, PraiseUserActivity.class);
        // Both extras are read from topicBody when the click happens, not when the listener is
        // built.
        intent.putExtra("topicId", topicBody.getId());
        intent.putExtra("praiseCount", topicBody.getPraise_count());
        adapter.activity.startActivity(intent);
    }
}
