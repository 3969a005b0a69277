package com.elnoren.mobile.shuxiangjinghu.group;

/**
 * Observer of {@link TopicPraiseDao}: told when a topic's praise changed and when a praise
 * request starts or ends. Subclasses override the calls they need.
 */
public abstract class TopicNotifier {

    /** The topic's praise state changed. */
    public void notifyTopicFrom(Topic topic, NotifyFrom from) {
    }

    /** A praise request started (true) or ended (false). */
    public void notifyFlagFrom(boolean flag, NotifyFrom from) {
    }

    /** A praise request on the topic started (true) or ended (false). */
    public void notifyFlagTopicFrom(boolean flag, NotifyFrom from, Topic topic) {
        notifyFlagFrom(flag, from);
    }
}
