/*
 * Opens the soft keyboard on the view that holds focus in the host fragment's activity. Nothing
 * happens when no view has focus.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

class ShowKeyboardRunnable implements Runnable {
    final UserInfoEditFragment host;

    ShowKeyboardRunnable(UserInfoEditFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.getActivity().getCurrentFocus() != null) {
            host.inputMethodManager.showSoftInput(host.getActivity().getCurrentFocus(), 0);
        }
    }
}
