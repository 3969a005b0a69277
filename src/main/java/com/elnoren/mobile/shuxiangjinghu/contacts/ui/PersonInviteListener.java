/*
 * Passes a person row's invite click to the adapter's action listener, with the person bound when
 * this listener was made.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

/**
 * The invite action of a person row: reported as onPersonSelected.
 */
class PersonInviteListener implements View.OnClickListener {
    final ContactListAdapter adapter;
    final ContactPersonInfo person;

    PersonInviteListener(ContactListAdapter adapter, ContactPersonInfo person) {
        this.adapter = adapter;
        this.person = person;
    }

    @Override
    public void onClick(View v) {
        // The listener is read on each click. A listener set after binding still gets it, and with
        // none the click is ignored.
        if (adapter.actionListener != null) {
            adapter.actionListener.onPersonSelected(person);
        }
    }
}
