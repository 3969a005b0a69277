package com.elnoren.mobile.shuxiangjinghu.group;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicDetailFragment;

/**
 * Opens the topic detail using the view's context. The group id is passed as a string.
 */
class TopicClickListener implements View.OnClickListener {
    final TextAttachmentView view;
    final AttTopic topic;

    TopicClickListener(TextAttachmentView view, AttTopic topic) {
        this.view = view;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        TopicDetailFragment.newInstance(view.context, "" + topic.getAtt_group().getId(), null, null, topic.getId());
    }
}
