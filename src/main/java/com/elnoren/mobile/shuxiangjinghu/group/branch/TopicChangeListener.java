/*
 * Keeps TopicListFragment's two topic lists, topics and pagedTopics, in step with TopicManager
 * events. Each handler does nothing once the fragment is no longer added, matches topics by id,
 * edits both lists and then notifies the adapter. onProgress adjusts the praise flag and count.
 * onTopicUpdated removes a topic from both lists. onTopicRemoved inserts it at the head of topics
 * and sets top to 1 on its paged copy, and onTopicMoved reverses that. onTopicFlagged copies the
 * choice value.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import com.elnoren.mobile.shuxiangjinghu.group.Topic;

import java.util.Iterator;
import java.util.List;

class TopicChangeListener implements TopicManager.TopicListener {
    final TopicListFragment fragment;

    TopicChangeListener(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     *
     * @param topicId 状态发生改变的话题ID
     * @param isPraise 当前赞模式，0未赞，1已赞
     */
    @Override
    public void onProgress(int topicId, int isPraise) {
        if (fragment.isAdded()) {
            // Both lists always pass through applyPraise, and hasChange ends true if either one
            // changed. If both lists hold the same Topic object, the second call finds the flag
            // already equal and skips it, so the count changes only once.
            boolean hasChange = applyPraise(fragment.topics, topicId, isPraise);
            if (hasChange) {
                applyPraise(fragment.pagedTopics, topicId, isPraise);
            }else {
                hasChange = applyPraise(fragment.pagedTopics, topicId, isPraise);
            }
            if (hasChange) {
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Applies a praise change to the first topic with this id whose flag differs. The count moves
     * by one toward the new state: count 5 with flag 0 and event 1 gives 6, and flag 1 with event
     * 0 gives 4. A repeated event with the same flag changes nothing and returns false.
     */
    private boolean applyPraise(List<Topic> list, int topicId, int isPraise) {
        boolean hasChange = false;
        for (Topic topic : list) {
            if (topic.getId() == topicId && topic.getIsPraise() != isPraise) {
                // Any non-zero old flag counts as praised, so the count is decremented.
                if (topic.getIsPraise() == 0) {
                    topic.setPraise_count(topic.getPraise_count() + 1);
                }else {
                    topic.setPraise_count(topic.getPraise_count() - 1);
                }
                topic.setIsPraise(isPraise);
                hasChange = true;
                break;
            }
        }
        return hasChange;
    }

    @Override
    public void onTopicUpdated(Topic topic) {
        if (fragment.isAdded()) {
            // Removal goes through the iterator so the list can be changed while it is walked.
            // Only the first matching entry in each list is removed.
            Iterator<Topic> iterator = fragment.topics.iterator();
            while (iterator.hasNext()) {
                Topic item = iterator.next();
                if (item.getId() == topic.getId()) {
                    iterator.remove();
                    break;
                }
            }
            Iterator<Topic> pagedIterator = fragment.pagedTopics.iterator();
            while (pagedIterator.hasNext()) {
                Topic item = pagedIterator.next();
                if (item.getId() == topic.getId()) {
                    pagedIterator.remove();
                    break;
                }
            }
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTopicRemoved(Topic topic) {
        if (fragment.isAdded()) {
            // The topic is added at index 0 of topics; the list is not first searched for an entry
            // with this id.
            fragment.topics.add(0, topic);
            for (Topic t : fragment.pagedTopics) {
                if (t.getId() == topic.getId()) {
                    // In pagedTopics the entry stays where it is, and only its top flag is set to
                    // 1.
                    t.setTop(1);
                    break;
                }
            }
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTopicMoved(Topic topic) {
        if (fragment.isAdded()) {
            Iterator<Topic> iterator = fragment.topics.iterator();
            while (iterator.hasNext()) {
                Topic item = iterator.next();
                if (item.getId() == topic.getId()) {
                    iterator.remove();
                    break;
                }
            }
            // This mirrors onTopicRemoved: the entry leaves topics but stays in pagedTopics with
            // top reset to 0.
            for (Topic t : fragment.pagedTopics) {
                if (t.getId() == topic.getId()) {
                    t.setTop(0);
                    break;
                }
            }
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTopicFlagged(Topic topic) {
        if (fragment.isAdded()) {
            for (Topic item : fragment.topics) {
                if (item.getId() == topic.getId()) {
                    // Only the choice value is copied from the event's topic. All other fields of
                    // the list entries keep their own values.
                    item.setChoice(topic.getChoice());
                    break;
                }
            }
            for (Topic item : fragment.pagedTopics) {
                if (item.getId() == topic.getId()) {
                    item.setChoice(topic.getChoice());
                    break;
                }
            }
            fragment.adapter.notifyDataSetChanged();
        }
    }

}
