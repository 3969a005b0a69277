/*
 * Follows the menu animation of ForwardToGroupEditorActivity. It raises the activity's closing
 * flag while the animation runs and dismisses the menu window when it ends.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.animation.Animation;

import com.elnoren.mobile.shuxiangjinghu.widget.AnimationListenerAdapter;

class EditorAnimationListener extends AnimationListenerAdapter {
    final ForwardToGroupEditorActivity activity;

    EditorAnimationListener(ForwardToGroupEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.activity.closing = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The dismiss is posted to menuLayout, so it runs after this callback returns. closing is
        // cleared right away, before that posted dismiss runs.
        this.activity.menuLayout.post(new DismissRunnable(this));
        this.activity.closing = false;
    }
}
