/*
 * Hides the soft keyboard on any touch of the list. It returns false so the touch is not consumed
 * and the list still scrolls and handles clicks as usual.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.MotionEvent;
import android.view.View;

final class HideKeyboardTouchListener implements View.OnTouchListener {

    final NoteBookSelectorFragment fragment;

    HideKeyboardTouchListener(NoteBookSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.hideSoftInput();
        return false;
    }
}
