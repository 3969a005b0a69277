/*
 * After every edit of the account field, shows or hides the clear icon, reading both views through
 * the owning LoginFragment's fields.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear icon of the account field while it is focused and holds text.
 */
class AccountTextWatcher implements TextWatcher {
    final LoginFragment owner;

    AccountTextWatcher(LoginFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both conditions must hold: text deleted to empty, or text set while another field has
        // focus, hides the icon with GONE so it takes no space.
        if (s.length() > 0 && owner.accountInput.hasFocus()) {
            owner.clearIcon.setVisibility(View.VISIBLE);
        } else {
            owner.clearIcon.setVisibility(View.GONE);
        }
    }
}
