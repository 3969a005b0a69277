/*
 * Makes the keyboard's Done action on the password field behave like the verify button: submit,
 * then hide the keyboard.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class VerifyEditorActionListener implements TextView.OnEditorActionListener {
    final VerifyInvitationFragment fragment;

    VerifyEditorActionListener(VerifyInvitationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // IME_ACTION_DONE is set on the password field.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.submitVerification();
            fragment.hideKeyboard(textView);
            // True consumes the action, so the editor's default Done handling does not also run.
            return true;
        }
        // Other actions return false, so the framework handles them as usual.
        return false;
    }
}
