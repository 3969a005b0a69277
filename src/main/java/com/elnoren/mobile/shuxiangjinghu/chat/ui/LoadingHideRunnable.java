/*
 * Hides the view it was built with each time it runs.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;

/** Hides the loading cover shown while the chat opens. */
class LoadingHideRunnable implements Runnable {

    final ChattingActivity activity;
    final View loadingView;

    LoadingHideRunnable(ChattingActivity activity, View loadingView) {
        this.activity = activity;
        this.loadingView = loadingView;
    }

    @Override
    public void run() {
        // Built with a null view, the task does nothing when run.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
