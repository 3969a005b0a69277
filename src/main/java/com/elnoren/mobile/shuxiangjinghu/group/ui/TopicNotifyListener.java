/*
 * Applies praise and flag changes reported from the topic body source to the fragment's topic
 * lists. Praise updates patch the first topic with a matching id in both allTopicList and
 * topicList, but only a change in topicList refreshes the adapter. Flag updates add or remove the
 * topic in flagTopicList by id. Notices from any other source are ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.NotifyFrom;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.elnoren.mobile.shuxiangjinghu.group.TopicNotifier;

class TopicNotifyListener extends TopicNotifier {

    final TopicListFragment2 fragment;

    TopicNotifyListener(TopicListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void notifyTopicFrom(Topic topic, NotifyFrom from) {
        if (from == NotifyFrom.TOPICBODY) {
            boolean isTopicNotify = false;
            for (Topic item : fragment.allTopicList) {
                if (item.getId() == topic.getId()) {
                    // A 0 to 1 change adds one, e.g. a count of 5 becomes 6.
                    if (item.getIsPraise() == 0 && topic.getIsPraise() == 1) {
                        item.setPraise_count(item.getPraise_count() + 1);
                    } else if (item.getIsPraise() == 1 && topic.getIsPraise() == 0) {
                        int praiseCount = item.getPraise_count() - 1;
                        // A 1 to 0 change subtracts one but clamps at 0, so a count already at 0
                        // stays 0.
                        item.setPraise_count(praiseCount < 0 ? 0 : praiseCount);
                    }
                    // The flag is copied even when unchanged, e.g. both 1, which leaves the count
                    // alone.
                    item.setIsPraise(topic.getIsPraise());
                    // Only the first topic with this id is updated.
                    break;
                }
            }

            for (Topic item : fragment.topicList) {
                if (item.getId() == topic.getId()) {
                    if (item.getIsPraise() == 0 && topic.getIsPraise() == 1) {
                        item.setPraise_count(item.getPraise_count() + 1);
                        isTopicNotify = true;
                    } else if (item.getIsPraise() == 1 && topic.getIsPraise() == 0) {
                        int praiseCount = item.getPraise_count() - 1;
                        item.setPraise_count(praiseCount < 0 ? 0 : praiseCount);
                        isTopicNotify = true;
                    }

                    item.setIsPraise(topic.getIsPraise());
                    break;
                }
            }

            // A refresh follows only when a topicList count changed; a change found only in
            // allTopicList does not redraw the list.
            if (isTopicNotify) {
                fragment.topicAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void notifyFlagTopicFrom(boolean isFlag, NotifyFrom from, Topic topic) {
        if (from == NotifyFrom.TOPICBODY) {
            if (isFlag) {
                boolean isExit = false;
                // The topic is added only if no entry has the same id, so a repeated flag notice
                // adds nothing.
                for (int index = 0; index < fragment.flagTopicList.size(); index ++) {
                    Topic tempTopic = fragment.flagTopicList.get(index);
                    if (topic.getId() == tempTopic.getId()) {
                        isExit = true;
                        break;
                    }
                }
                if (!isExit) {
                    fragment.flagTopicList.add(topic);
                }
            } else {
                for (int index = 0; index < fragment.flagTopicList.size(); index ++) {
                    Topic tempTopic = fragment.flagTopicList.get(index);
                    if (topic.getId() == tempTopic.getId()) {
                        // Removes the first entry with a matching id; breaking right away means
                        // the loop never steps over the shifted index.
                        fragment.flagTopicList.remove(index);
                        break;
                    }
                }
            }
        }
    }

}
