/*
 * Handles a topic delete request for TopicListFragment. The loading overlay is shown on start. On
 * status 1 the topic is reported through notifyTopicUpdated. Then, if the fragment is still shown,
 * the overlay is hidden, and status 0 shows the server message as a toast.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.fanzhou.loader.Result;
import com.fanzhou.util.ToastUtils;

class TopicDeleteCallback implements TopicManager.TopicCallback {
    final TopicListFragment fragment;

    TopicDeleteCallback(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTopicStart(Topic topic) {
        fragment.loadingTransparentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTopicLoaded(Topic topic, Result result) {
        // The notification is sent before the lifecycle check, so it is sent even when this
        // fragment has been detached.
        if (result.getStatus() == 1) {
            TopicManager.getInstance().notifyTopicUpdated(topic);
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
