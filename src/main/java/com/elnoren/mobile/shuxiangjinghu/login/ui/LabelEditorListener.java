/*
 * On the keyboard's done action, reports the typed text as a new label to the LabelView's
 * listener, then clears the input.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.fanzhou.util.StringUtils;

class LabelEditorListener implements TextView.OnEditorActionListener {
    final LabelView labelView;

    LabelEditorListener(LabelView owner) {
        this.labelView = owner;
    }

    @Override
    public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String keyword = tv.getText().toString();
            if (labelView.listener != null && !StringUtils.isEmpty(keyword))
                labelView.listener.onItemAdded(keyword);
            // The input is cleared even when nothing was reported, such as for empty text or when
            // no listener is set.
            labelView.inputView.setText("");
        }
        // Returning false leaves the default IME handling in place.
        return false;
    }
}
