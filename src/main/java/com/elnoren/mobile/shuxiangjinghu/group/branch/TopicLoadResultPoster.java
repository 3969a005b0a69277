/*
 * Hands the result of a topic delete request to the task's callback on the handler thread.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import com.fanzhou.loader.Result;

class TopicLoadResultPoster implements Runnable {

    final TopicLoadTask task;
    final Result result;

    TopicLoadResultPoster(TopicLoadTask task, Result result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        // The callback is optional. Without one, the result of the request is discarded.
        if (task.callback != null) {
            task.callback.onTopicLoaded(task.topic, result);
        }
    }

}
