/*
 * Builds a minimal Group (id and bbs id) and Topic (id and title) from the forwarded topic and
 * hands them to TopicManager, with null as the last argument.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.app.Activity;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.branch.TopicManager;

/**
 * Opens the forwarded topic's detail (TopicBodyActivity) from the attachment view's context, which
 * must be an activity.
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
        if (!(view.context instanceof Activity)) {
            return;
        }
        Group group = new Group();
        // A missing att_group leaves both group ids null instead of throwing.
        group.setId(topic.getAtt_group() == null ? null : topic.getAtt_group().getId());
        group.setBbsid(topic.getAtt_group() == null ? null : topic.getAtt_group().getBbsId());
        Topic detail = new Topic();
        detail.setId(topic.getId());
        detail.setTitle(topic.getTitle());
        TopicManager.getInstance().startTopicBody((Activity) view.context, group, detail, null);
    }
}
