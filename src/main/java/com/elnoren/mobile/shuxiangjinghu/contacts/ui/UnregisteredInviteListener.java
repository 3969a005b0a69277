package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

/**
 * The follow button of a person who has not activated an account (status 2): reported as
 * onPersonSelected, which offers to invite the person.
 */
class UnregisteredInviteListener implements View.OnClickListener {
    final ContactListAdapter adapter;
    final ContactPersonInfo person;

    UnregisteredInviteListener(ContactListAdapter adapter, ContactPersonInfo person) {
        this.adapter = adapter;
        this.person = person;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onPersonSelected(person);
        }
    }
}
