/*
 * Retry handler for the reload view; each reload request makes the fragment load again from the
 * server.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import com.fanzhou.widget.ReloadView;

class ItemRefreshCallback implements ReloadView.OnReloadListener {
    final ContactListFragment outer;

    ItemRefreshCallback(ContactListFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onReload() {
        outer.reloadFromServer();
    }
}
