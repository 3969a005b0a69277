/*
 * Tracks animation state for the create-group screen. The animating flag is true from start to end
 * of an animation. When an animation ends, the progress-dialog dismissal is posted to the
 * activity's handler instead of being run inside the callback.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.animation.Animation;

import com.elnoren.mobile.shuxiangjinghu.widget.AnimationListenerAdapter;

/**
 * 群组创建活动动画监听
 */
class GroupActivityAnimationListener extends AnimationListenerAdapter {
    
    final CreateNewGroupActivity activity;
    
    GroupActivityAnimationListener(CreateNewGroupActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
        activity.animating = true;
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        activity.handler.post(new DismissDialogRunnable(this));
        // The flag is cleared right away, before the posted dismissal runs.
        activity.animating = false;
    }
}
