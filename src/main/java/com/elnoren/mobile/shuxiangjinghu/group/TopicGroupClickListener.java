/*
 * Click handler for a topic card's group line that opens the group chat with the attached group's
 * id, bbs id and name; the topic must carry a non-null group.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;

class TopicGroupClickListener implements View.OnClickListener {
    final TextAttachmentView view;
    final AttTopic topic;

    TopicGroupClickListener(TextAttachmentView view, AttTopic topic) {
        this.view = view;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        GroupChatLauncher.launch(view.getContext(), topic.getAtt_group().getId(), topic.getAtt_group().getBbsId(), topic.getAtt_group().getName());
    }
}
