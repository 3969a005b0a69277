package com.elnoren.mobile.shuxiangjinghu.widget;

import android.view.animation.Animation;

/** An animation listener whose subclasses override only the moments they need. */
public abstract class AnimationListenerAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
