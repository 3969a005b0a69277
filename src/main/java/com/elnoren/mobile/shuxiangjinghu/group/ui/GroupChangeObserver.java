package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.NotifyFrom;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.elnoren.mobile.shuxiangjinghu.group.TopicNotifier;

/**
 * Keeps the open topic's praise state in step with praises made elsewhere (TopicPraiseDao).
 */
class GroupChangeObserver extends TopicNotifier {
    final TopicDetailFragment fragment;

    GroupChangeObserver(TopicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void notifyTopicFrom(Topic changed, NotifyFrom from) {
        Topic topic = fragment.topic;
        if (changed == null || topic == null || changed.getId() != topic.getId()) {
            return;
        }
        topic.setIsPraise(changed.getIsPraise());
        topic.setPraise_count(changed.getPraise_count());
        if (fragment.topicBodyView != null) {
            fragment.topicBodyView.setPraiseState(changed.getIsPraise());
            fragment.topicBodyView.setPraiseUsers(changed);
        }
    }

    @Override
    public void notifyFlagFrom(boolean flag, NotifyFrom from) {
        fragment.isPraising = flag;
    }
}
