/*
 * Shows the account field's clear icon only while the field has focus and holds text. Losing focus
 * or an empty field hides it.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.view.View;

class UsernameFocusListener implements View.OnFocusChangeListener {
    final LoginFragment owner;

    UsernameFocusListener(LoginFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int len = owner.accountInput.getText().toString().length();
        if (hasFocus && len > 0) {
            owner.clearIcon.setVisibility(View.VISIBLE);
        } else {
            owner.clearIcon.setVisibility(View.GONE);
        }
    }
}
