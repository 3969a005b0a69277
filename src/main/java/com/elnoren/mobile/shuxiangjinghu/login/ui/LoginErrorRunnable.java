/*
 * Resets the profile fragment's busy state by hiding progress, re-enabling the refresh button and
 * hiding loading. It then toasts the message if one is given and the fragment is still attached.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.view.View;

import com.fanzhou.util.ToastUtils;

class LoginErrorRunnable implements Runnable {
    final PersonProfileFragment owner;
    final String message;

    LoginErrorRunnable(PersonProfileFragment fragment, String message) {
        this.owner = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        owner.setProgressVisibility(View.GONE);
        owner.refreshButton.setClickable(true);
        owner.hideLoading();
        if (message != null && owner.isAdded()) {
            ToastUtils.showText(owner.context, message);
        }
    }
}
