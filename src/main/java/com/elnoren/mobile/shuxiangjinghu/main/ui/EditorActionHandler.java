/*
 * Lets the keyboard submit the manual ISBN field: the search, done and next actions and an Enter
 * key release each call searchIsbn.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionHandler implements TextView.OnEditorActionListener {
    final SubscriptionFragment fragment;

    EditorActionHandler(SubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT || ((event != null)
                        && (event.getAction() == KeyEvent.ACTION_UP) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
            fragment.searchIsbn();
        }
        // True is returned for every action, whether or not it matched, so each editor action
        // counts as consumed by this handler.
        return true;
    }
}
