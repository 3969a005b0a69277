package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the confirm button while the remark is typed: it is enabled only when something
 * differs from the loaded state.
 */
class RemarkTextWatcher implements TextWatcher {
    final UserRemarkActivity activity;

    RemarkTextWatcher(UserRemarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateConfirmButton();
    }
}
