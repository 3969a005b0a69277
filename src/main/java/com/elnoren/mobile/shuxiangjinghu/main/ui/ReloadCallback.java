/*
 * Receives the result of the server check started by fetchSubscriptions. On a true result it
 * reloads the app list and clears the fragment's loading flag, so another check may start.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.elnoren.mobile.shuxiangjinghu.app.ServerCheckTask;

class ReloadCallback implements ServerCheckTask.Callback {
    
    final SubscriptionFragment fragment;

    ReloadCallback(SubscriptionFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onResult(Boolean result) {
        if (result) {
            fragment.loadApps();
            fragment.loading = false;
        }
    }
}
