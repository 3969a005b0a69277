/*
 * Submits the ISBN field when the keyboard sends search, done or next, or when Enter is released.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final MyAndFriendsSubDataFragment fragment;
    
    SearchEditorActionListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // For IME actions, event can be null, so it is tested before the key is read.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT
                || (event != null && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            fragment.submitIsbn();
        }
        // Every action is reported as handled, even ones that do not submit, so default handling
        // such as moving focus on next does not run.
        return true;
    }
}
