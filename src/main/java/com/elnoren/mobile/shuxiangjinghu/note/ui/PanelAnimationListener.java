/*
 * Sets the fragment's menuLocked flag while a panel animation runs. When the animation ends, it
 * posts DismissAnimationTask on the menu buttons view, so the menu popup is dismissed after this
 * callback returns rather than inside it.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.animation.Animation;

import com.elnoren.mobile.shuxiangjinghu.widget.AnimationListenerAdapter;

 class PanelAnimationListener extends AnimationListenerAdapter {
        final NoteEditFragment fragment;

        PanelAnimationListener(NoteEditFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            fragment.menuLocked = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            fragment.menuButtons.post(new DismissAnimationTask(this));
            // The flag is cleared at once, so the menu is unlocked before the posted dismissal
            // runs.
            fragment.menuLocked = false;
        }
    }
