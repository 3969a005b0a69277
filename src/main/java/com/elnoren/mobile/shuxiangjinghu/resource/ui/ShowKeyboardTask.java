package com.elnoren.mobile.shuxiangjinghu.resource.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Runs on the Timer's thread. The fragment must still be attached when it fires, since
 * getActivity() is dereferenced.
 */
class ShowKeyboardTask extends TimerTask {

    final UnitHomepageFragment fragment;

    ShowKeyboardTask(UnitHomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Flags 0 means a plain show request for isbnEditText.
        imm.showSoftInput(fragment.isbnEditText, 0);
    }
}
