/*
 * Links the topic list footer's load-more request to the host fragment's loadTopics.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

class FragmentCallbackListener implements TopicListFooterView.TopicListFooterListener {

    final TopicListFragment host;

    FragmentCallbackListener(TopicListFragment host) {
        this.host = host;
    }


    @Override
    public void onLoadMore() {
        host.loadTopics();
    }
}
