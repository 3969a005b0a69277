/*
 * Reload listener that answers the reload view's retry by asking the owner to load persons again.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import com.fanzhou.widget.ReloadView;

class RefreshCallback implements ReloadView.ReloadListener {
    final FriendsListFragment owner;

    RefreshCallback(FriendsListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReload() {
        this.owner.loadPersons();
    }
}
