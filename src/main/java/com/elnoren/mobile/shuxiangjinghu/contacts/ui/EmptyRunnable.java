package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

/**
 * A Runnable that does nothing when run, so posting it changes no state.
 */
class EmptyRunnable implements Runnable {

    final PersonListFragment fragment;

    EmptyRunnable(PersonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
    }
}
