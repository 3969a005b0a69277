/*
 * Reloads the homepage avatar when it is run.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui;

class RefreshRunnable implements Runnable {

    final UnitHomepageFragment fragment;

    RefreshRunnable(UnitHomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadAvatar();
    }
}
