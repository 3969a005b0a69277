/*
 * Touch listener that asks the fragment to hide the soft keyboard on each touch.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.MotionEvent;
import android.view.View;

class TouchHideKeyboardListener implements View.OnTouchListener {

    final ResourceListFragment fragment;

    TouchHideKeyboardListener(ResourceListFragment resourceListFragment) {
        this.fragment = resourceListFragment;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.fragment.hideKeyboard();
        // Returning false leaves the event unconsumed, so it still reaches the view's normal
        // handling.
        return false;
    }
}
