/*
 * Editor action listener that starts the fragment's ISBN search on a search, done or next action,
 * or when the Enter key is released.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class IsbnSearchEditorListener implements TextView.OnEditorActionListener {
    final ResourceHomeFragment fragment;

    IsbnSearchEditorListener(ResourceHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The key event branch handles Enter arriving with no matching IME action. Matching
        // ACTION_UP only means one press triggers one search.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT
                || (event != null && event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

            fragment.searchIsbn();
        }
        // true is returned for every action, matched or not, so the editor's default handling
        // never runs.
        return true;
    }
}
