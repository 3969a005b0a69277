/*
 * Tracks the menu's hide animation for ChooseImageProtocol: animating is true while it runs, and
 * at its end a DismissMenuRunnable is posted to the button view before the flag clears.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.view.animation.Animation;

import com.elnoren.mobile.shuxiangjinghu.widget.AnimationListenerAdapter;

class MenuAnimationListener extends AnimationListenerAdapter {

    final ChooseImageProtocol owner;

    MenuAnimationListener(ChooseImageProtocol owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.menuButtons.post(new DismissMenuRunnable(this));
        owner.animating = false;
    }
}
