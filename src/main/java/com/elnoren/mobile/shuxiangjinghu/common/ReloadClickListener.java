/*
 * Set on the reload view after a failed load with no items; a click asks the fragment to load the
 * same page again.
 */
package com.elnoren.mobile.shuxiangjinghu.common;

import android.view.View;

class ReloadClickListener implements View.OnClickListener{

    final DataListLoaderCallbacks callbacks;

    ReloadClickListener(DataListLoaderCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onClick(View v) {
        callbacks.fragment.loadPage();
    }
}
