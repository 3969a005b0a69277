/*
 * Posted on the activity's handler once the multipart body is built. It starts the reply loader
 * with the request url in a Bundle, and the entity and reply data in ReplyLoaderCallbacks.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.os.Bundle;

import org.apache.http.entity.mime.MultipartEntity;

class TopicReplyResultNotifier implements Runnable {

    final TopicReplySubmitTask task;
    final MultipartEntity entity;

    TopicReplyResultNotifier(TopicReplySubmitTask task, MultipartEntity entity) {
        this.task = task;
        this.entity = entity;
    }

    @Override
    public void run() {
        Bundle data = new Bundle();
        data.putString("url", task.activity.buildParams());
        // If a loader with this id already exists, initLoader reuses it instead of creating a new
        // one.
        task.activity.loaderManager.initLoader(
                65315,
                data, task.activity.new ReplyLoaderCallbacks(entity, task.content, task.mentions, task.attachments));
    }
}
