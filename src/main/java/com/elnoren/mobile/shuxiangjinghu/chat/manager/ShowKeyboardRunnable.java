/*
 * Gives the password field focus first, so the keyboard opens for it, then asks the launcher to
 * show the keyboard, which only happens when its context is an Activity.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.app.Activity;
import android.widget.EditText;

/**
 * Focuses the password field and shows the keyboard for it.
 */
class ShowKeyboardRunnable implements Runnable {

    final GroupChatLauncher launcher;
    final EditText editText;

    ShowKeyboardRunnable(GroupChatLauncher launcher, EditText editText) {
        this.launcher = launcher;
        this.editText = editText;
    }

    @Override
    public void run() {
        editText.requestFocus();
        if (launcher.context instanceof Activity) {
            launcher.showKeyboard((Activity) launcher.context, editText);
        }
    }
}
