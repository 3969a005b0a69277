/*
 * Retry hook for a LoadStateView that starts the fragment's remote contact load again; in a
 * UserContactsFragment, this clears the list and fetches from page one.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import com.fanzhou.widget.LoadStateView;

class RetryCallback implements LoadStateView.RetryListener {
    final ContactListFragment fragment;

    RetryCallback(ContactListFragment contactListFragment) {
        this.fragment = contactListFragment;
    }

    /**
     * 重新加载
     */
    @Override
    public void onRetry() {
        fragment.loadRemoteContacts();
    }
}
