package com.elnoren.mobile.shuxiangjinghu.rss.ui;

/**
 * After the shown channel was subscribed: hides the add button and redraws the list.
 */
class RefreshPostTask implements Runnable {

    final RssChannelContentActivity activity;

    RefreshPostTask(RssChannelContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideAddButton();
        activity.channelAdapter.notifyDataSetChanged();
    }
}
