package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
    final MyAndFriendsSubDataFragment fragment;
    ShowKeyboardTask(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The fragment must still be attached when the timer fires, because getActivity() is used
        // without a check.
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(fragment. isbnInput, 0);
    }
}
