/*
 * Retry click handler that reloads the topic body with the topicId held by the loader callbacks it
 * was built with. The clicked view is not used.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class TopicReloadListener implements View.OnClickListener {
    final CreateTopicActivity.TopicBodyLoaderCallbacks callbacks;

    TopicReloadListener(CreateTopicActivity.TopicBodyLoaderCallbacks topicBodyLoaderCallbacks) {
        this.callbacks = topicBodyLoaderCallbacks;
    }

    @Override
    public void onClick(View view) {
        this.callbacks.activity.loadTopicBody(this.callbacks.topicId);
    }
}
