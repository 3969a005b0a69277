/*
 * Watches the group name field of ModifyPersonGroupActivity and changes that activity's
 * clearButton after each edit.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button of the group name only while there is text to clear.
 */
class NameTextWatcher implements TextWatcher {
    final ModifyPersonGroupActivity activity;

    NameTextWatcher(ModifyPersonGroupActivity activity) {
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
        // A null clearButton is skipped, so no exception is thrown. Otherwise, typing a first
        // letter shows the button and deleting the last one hides it.
        if (activity.clearButton != null) {
            activity.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
