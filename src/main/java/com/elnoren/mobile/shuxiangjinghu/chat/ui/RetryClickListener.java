/*
 * Retries a failed first load when the reload view is tapped, calling loadMessages on the fragment
 * through the loader callbacks.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final MessageListFragment.MessageLoaderCallbacks loaderCallbacks;
    
    RetryClickListener(MessageListFragment.MessageLoaderCallbacks messageLoaderCallbacks) {
        loaderCallbacks = messageLoaderCallbacks;
    }

    @Override
    public void onClick(View v) {
        loaderCallbacks.outer.loadMessages();
    }
}
