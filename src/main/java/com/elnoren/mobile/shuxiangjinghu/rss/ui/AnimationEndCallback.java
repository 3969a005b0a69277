package com.elnoren.mobile.shuxiangjinghu.rss.ui;

import android.view.animation.Animation;

/**
 * When the reader has slid in, redraws the list behind it so that the opened article shows as
 * read on the way back.
 */
class AnimationEndCallback implements Animation.AnimationListener {

    final RssChannelContentActivity activity;

    AnimationEndCallback(RssChannelContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.channelAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
