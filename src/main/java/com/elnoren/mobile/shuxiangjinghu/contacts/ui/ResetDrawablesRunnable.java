/*
 * Removes all four compound drawables from the fragment's title text; as a Runnable, it can be
 * posted to run later.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

/**
 * 重置TitleText的Drawables
 */
class ResetDrawablesRunnable implements Runnable {
    final ContactListFragment fragment;

    ResetDrawablesRunnable(ContactListFragment contactListFragment) {
        this.fragment = contactListFragment;
    }

    @Override
    public void run() {
        fragment.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
}
