/*
 * Keeps ResourceFolderCreatorActivity's save button in step with the folder name field.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The save button follows the folder name as it is typed.
 */
class FolderNameWatcher implements TextWatcher {
    final ResourceFolderCreatorActivity activity;

    FolderNameWatcher(ResourceFolderCreatorActivity activity) {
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
        // Only this callback acts, once per edit after the text has changed, so updateSaveButton
        // sees the new name.
        activity.updateSaveButton();
    }
}
