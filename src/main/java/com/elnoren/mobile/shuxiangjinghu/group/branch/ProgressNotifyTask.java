/*
 * Runs on TopicManager's handler and passes one topic's progress state to every registered
 * TopicListener. TopicStatusTask queues it through notifyProgress after a topic action request.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import java.util.Iterator;

class ProgressNotifyTask implements Runnable {

    final TopicManager manager;
    final int topicId;
    final int state;

    ProgressNotifyTask(TopicManager manager, int topicId, int state) {
        this.manager = manager;
        this.topicId = topicId;
        this.state = state;
    }

    @Override
    public void run() {
        // The listener set is walked on the handler thread. A listener that adds or removes
        // listeners from inside onProgress would break this iteration.
        Iterator<TopicManager.TopicListener> it = manager.topicListeners.iterator();
        while (it.hasNext()) {
            TopicManager.TopicListener listener = it.next();
            // The null check allows for a null listener, which the HashSet accepts through
            // addTopicListener.
            if (listener != null) {
                listener.onProgress(topicId, state);
            }
        }
    }

}
