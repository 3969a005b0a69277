/*
 * Handles a pin toggle request for a topic. The loading overlay is shown on start. On status 1 the
 * top flag flips, from 0 to 1 with notifyTopicRemoved, or from any other value to 0 with
 * notifyTopicMoved.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.fanzhou.loader.Result;
import com.fanzhou.util.ToastUtils;

class TopicTopCallback implements TopicManager.TopicCallback {
    final TopicListFragment fragment;

    TopicTopCallback(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTopicStart(Topic topic) {
        fragment.loadingTransparentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTopicLoaded(Topic topic, Result result) {
        // The flag and notification change before the lifecycle check, so they happen even if the
        // fragment has gone. After the check the overlay is hidden, and status 0 shows the server
        // message.
        if (result.getStatus() == 1) {
            if (topic.getTop() == 0) {
                topic.setTop(1);
                TopicManager.getInstance().notifyTopicRemoved(topic);
            } else {
                topic.setTop(0);
                TopicManager.getInstance().notifyTopicMoved(topic);
            }
        }
        if (fragment.getActivity() == null
                || fragment.getActivity().isFinishing()
                || !fragment.isAdded()
                || fragment.isDetached()) {
            return;
        }
        fragment.loadingTransparentView.setVisibility(View.GONE);
        if (result.getStatus() == 0) {
            ToastUtils.showToast(fragment.getActivity(), result.getMessage());
        }
    }
}
