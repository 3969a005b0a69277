/*
 * Routes row actions from the topic list adapter to the fragment reached through
 * GroupDetailTopicHelper. Most events forward one to one. Topic clicks and content clicks both
 * open the topic detail, while reply clicks go through openTopic instead. It also supplies each
 * row's flower data by the topic creator's id, and follows that creator.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.fanzhou.util.DensityUtil;

class TopicActionCallback implements TopicListAdapter.TopicActionListener {
    final TopicListFragment2.GroupDetailTopicHelper helper;

    TopicActionCallback(TopicListFragment2.GroupDetailTopicHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onPraiseClick(Topic topic) {
        TopicListFragment2.praiseTopic(this.helper.fragment, topic);
    }

    @Override
    public void onTopicClick(Topic topic) {
        TopicListFragment2.openTopicDetail(this.helper.fragment, topic);
    }

    @Override
    public void onUserClick(int userId) {
        this.helper.fragment.openUser(userId);
    }

    @Override
    public void onContentClick(Topic topic) {
        TopicListFragment2.openTopicDetail(this.helper.fragment, topic);
    }

    @Override
    public void onImageLongClick(View imageView, View topicView, Topic topic) {
        // The popup offset is 53 dp, converted to pixels with DensityUtil for the activity's
        // screen density.
        this.helper.fragment.showTopicPopup(imageView, topicView, topic, DensityUtil.dip2px(this.helper.fragment.activity, 53.0f));
    }

    @Override
    public void onAttachmentLongClick(View attachmentView, Topic topic, Attachment attachment) {
        TopicListFragment2.showAttachmentMenu(this.helper.fragment, attachmentView, topic, attachment);
    }

    @Override
    public void onReplyClick(Topic topic) {
        TopicListFragment2.openTopic(this.helper.fragment, topic);
    }

    @Override
    public UserFlower getUserFlower(Topic topic) {
        // Flower data is keyed by the topic creator's user id, not by the topic itself.
        return TopicListFragment2.getUserFlower(this.helper.fragment, topic.getCreaterId());
    }

    @Override
    public void onFollowClick(Topic topic) {
        // The int creator id is passed as its decimal string form, with false as the last
        // argument.
        TopicListFragment2.followUser(this.helper.fragment, "" + topic.getCreaterId(), false);
    }
}
