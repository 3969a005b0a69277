/*
 * Retry handler for the fragment's retry view that reruns the loader for whatever loadMode the
 * fragment currently holds.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import com.fanzhou.widget.RetryView;

class ReloadListener implements RetryView.RetryListener {
    final PersonListFragment owner;

    ReloadListener(PersonListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onRetry() {
        owner.loadByMode(owner.loadMode);
    }
}
