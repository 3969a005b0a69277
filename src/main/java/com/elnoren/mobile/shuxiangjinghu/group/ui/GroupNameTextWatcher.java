/*
 * Keeps the name editor's clear button in step with the text: after every edit the button is shown
 * while the field holds at least one character and hidden when it is empty.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The clear button shows only while there is a name to clear.
 */
class GroupNameTextWatcher implements TextWatcher {
    final GroupNameEditorFragment fragment;

    GroupNameTextWatcher(GroupNameEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
        fragment.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
