package com.elnoren.mobile.shuxiangjinghu.rss.ui;

import java.util.TimerTask;

/**
 * Re-arms the first-article hint a while after it was shown.
 */
class HintTimerTask extends TimerTask {

    final RssChannelContentActivity activity;

    HintTimerTask(RssChannelContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hintOfFirstArticleHasShowed = false;
    }
}
