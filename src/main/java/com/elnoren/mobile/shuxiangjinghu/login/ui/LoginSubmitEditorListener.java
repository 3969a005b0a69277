/*
 * Turns the keyboard's done action in the login form into a login attempt, then hides the
 * keyboard.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginSubmitEditorListener implements TextView.OnEditorActionListener {
    final LoginFragment owner;

    LoginSubmitEditorListener(LoginFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // 处理键盘完成事件
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            owner.doLogin();
            owner.hideKeyboard(v);
            // Returning true consumes the action, so the IME does not also run its default
            // handling.
            handled = true;
        }
        return handled;
    }
}
