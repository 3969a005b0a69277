/*
 * Retry button handler that calls loadDynamicPage with true, whereas the refresh and load-more
 * listeners pass false.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

class RetryLoadClickListener implements View.OnClickListener {
    final DynamicListFragment.DynamicListLoaderCallbacks callbacks;

    RetryLoadClickListener(DynamicListFragment.DynamicListLoaderCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onClick(View v) {
        this.callbacks.fragment.loadDynamicPage(true);
    }
}
