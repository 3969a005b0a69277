/*
 * Timer task that shows the soft keyboard on the manual ISBN field after a delay. It does nothing
 * once the fragment has no activity.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
    
    final SubscriptionFragment fragment;
    
    ShowKeyboardTask(SubscriptionFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        // This runs on the Timer's thread, so the activity is read at run time because the
        // fragment may have detached during the 300 ms wait.
        Context activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(fragment.isbnEditText, 0);
    }
}
