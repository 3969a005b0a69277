/*
 * Hides the soft keyboard on every touch of the results list and returns false, so the list still
 * handles scrolling and item clicks itself.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.view.MotionEvent;
import android.view.View;

class HideKeyboardTouchListener implements View.OnTouchListener {
    final ResourceSearchFragment fragment;

    HideKeyboardTouchListener(ResourceSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.fragment.hideKeyboard();
        return false;
    }
}
