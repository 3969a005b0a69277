/*
 * Shows the soft keyboard for the ISBN field of one of two fragment kinds. The constructor chosen
 * sets one fragment field and leaves the other null. The task runs on a Timer thread, and it does
 * nothing once the chosen fragment has no activity.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
    final MyAndFriendsSubDataFragment fragment;
    final ResourceHomeFragment homeFragment;
    ShowKeyboardTask(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
        this.homeFragment = null;
    }

    ShowKeyboardTask(ResourceHomeFragment fragment) {
        this.fragment = null;
        this.homeFragment = fragment;
    }

    @Override
    public void run() {
        // getActivity returns null after the fragment is detached; that case returns before the
        // system service is looked up.
        Context activity = homeFragment != null ? homeFragment.getActivity() : fragment.getActivity();
        if (activity == null) {
            return;
        }
        // The home fragment is checked first; its field is named isbnEditText, while the sub-data
        // fragment's is isbnInput.
        if (homeFragment != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(homeFragment.isbnEditText, 0);
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(fragment. isbnInput, 0);
    }
}
