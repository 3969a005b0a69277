package com.elnoren.mobile.shuxiangjinghu.resource.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Runs on the Timer's thread. It does nothing when the fragment is no longer attached.
 */
class ShowKeyboardTask extends TimerTask {

    final UnitHomepageFragment fragment;

    ShowKeyboardTask(UnitHomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Context activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Flags 0 means a plain show request for isbnEditText.
        imm.showSoftInput(fragment.isbnEditText, 0);
    }
}
