package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Timer task that shows the soft keyboard for the ISBN field. It reads the service from the
 * fragment's activity at the moment it fires.
 */
class ShowKeyboardTask extends TimerTask {
    final ResourceHomeFragment fragment;

    ShowKeyboardTask(ResourceHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) fragment.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(fragment.isbnEditText, 0);
    }
}
