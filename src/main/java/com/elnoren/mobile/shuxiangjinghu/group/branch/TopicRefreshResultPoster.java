/*
 * Delivers the result of a top toggle to the task's callback on the handler thread through
 * onTopicLoaded.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import com.fanzhou.loader.Result;

class TopicRefreshResultPoster implements Runnable {

    final TopicRefreshTask task;
    final Result result;

    TopicRefreshResultPoster(TopicRefreshTask task, Result result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        // A null callback means the result is not reported anywhere.
        if (task.callback != null) {
            task.callback.onTopicLoaded(task.topic, result);
        }
    }

}
