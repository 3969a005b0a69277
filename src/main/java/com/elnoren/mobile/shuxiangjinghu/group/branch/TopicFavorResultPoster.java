/*
 * Delivers the result of a choice toggle to the task's callback on the handler thread through
 * onTopicLoaded.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import com.fanzhou.loader.Result;

class TopicFavorResultPoster implements Runnable {

    final TopicFavorTask task;
    final Result result;

    TopicFavorResultPoster(TopicFavorTask task, Result result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        // A null callback means the caller did not ask for the result, so nothing is reported.
        if (task.callback != null) {
            task.callback.onTopicLoaded(task.topic, result);
        }
    }

}
