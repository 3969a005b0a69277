/*
 * Sets the trailing drawable on the owning fragment's title, showing an up arrow when built with
 * expanded true and clearing all compound drawables otherwise. The change happens only when run()
 * is called.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import com.elnoren.mobile.shuxiangjinghu.R;

class ArrowUpdateRunnable implements Runnable {
    final FriendsListFragment owner;
    final boolean expanded;

    ArrowUpdateRunnable(FriendsListFragment owner, boolean expanded) {
        this.owner = owner;
        this.expanded = expanded;
    }

    @Override
    public void run() {
        if (this.expanded) {
            this.owner.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_up, 0);
        } else {
            this.owner.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
