/*
 * Keeps one process-wide list of TopicNotifier observers and passes each praise event to all of
 * them in the order they registered. Topic changes go to notifyTopicFrom and praise start or end
 * flags go to notifyFlagTopicFrom. The Topic4Newest overloads first copy the entry into a new
 * Topic through toTopic and then take the same path.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Spreads a topic's praise changes to the screens that show the topic: the screen that made the
 * change says so here, the registered {@link TopicNotifier}s update themselves.
 */
public class TopicPraiseDao {
    private static TopicPraiseDao instance;
    /**
     * A copy-on-write list lets an observer unregister itself or others inside a callback without
     * breaking the loop, because each loop walks the snapshot taken when it started.
     */
    private final List<TopicNotifier> observers = new CopyOnWriteArrayList<TopicNotifier>();

    private TopicPraiseDao() {
    }

    /**
     * Synchronizing on the class makes sure the first instance is created once, even when several
     * threads call this at the same time.
     */
    public static synchronized TopicPraiseDao getInstance() {
        if (instance == null) {
            instance = new TopicPraiseDao();
        }
        return instance;
    }

    public void registerObserver(TopicNotifier observer) {
        // Null observers and observers already registered (as judged by equals) are skipped, so
        // each observer gets one callback per event.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(TopicNotifier observer) {
        observers.remove(observer);
    }

    public void notifyPraiseChanged(Topic topic, NotifyFrom from) {
        for (TopicNotifier o : observers) {
            o.notifyTopicFrom(topic, from);
        }
    }

    public void notifyTopicChanged(Topic topic, NotifyFrom from) {
        notifyPraiseChanged(topic, from);
    }

    public void notifyPraised(Topic topic, NotifyFrom from) {
        notifyPraiseChanged(topic, from);
    }

    public void notifyPraising(boolean praising, NotifyFrom from, Topic topic) {
        for (TopicNotifier o : observers) {
            o.notifyFlagTopicFrom(praising, from, topic);
        }
    }

    public void notifyPraiseChanged(Topic4Newest topic, NotifyFrom from) {
        notifyPraiseChanged(toTopic(topic), from);
    }

    public void notifyPraised(Topic4Newest topic, NotifyFrom from) {
        notifyPraiseChanged(toTopic(topic), from);
    }

    public void notifyPraising(boolean praising, NotifyFrom from, Topic4Newest topic) {
        notifyPraising(praising, from, toTopic(topic));
    }

    /** The praise state of a dynamics entry as a topic. */
    static Topic toTopic(Topic4Newest t) {
        // A null entry yields a Topic with only default field values. Otherwise just the id,
        // title, content, praise flag, praise count and reply count are copied, and observers
        // receive this new object rather than the caller's.
        Topic topic = new Topic();
        if (t != null) {
            topic.setId(t.getId());
            topic.setTitle(t.getTitle());
            topic.setContent(t.getContent());
            topic.setIsPraise(t.getIsPraise());
            topic.setPraise_count(t.getPraise_count());
            topic.setReply_count(t.getReply_count());
        }
        return topic;
    }
}
