package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.view.View;
import android.view.animation.Animation;

import com.fanzhou.util.SimpleAnimationListener;

class TabAnimationEndListener extends SimpleAnimationListener {
    final MainTabActivity activity;
    final View animatedView;

    TabAnimationEndListener(MainTabActivity activityRef, View view) {
        this.activity = activityRef;
        this.animatedView = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.tabHost.removeView(animatedView);
    }
}
