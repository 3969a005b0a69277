package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

/**
 * The delete action of a person row: reported as onPersonChecked, which asks before deleting.
 */
class PersonItemDeleteListener implements View.OnClickListener {
    final ContactListAdapter adapter;
    final ContactPersonInfo person;

    PersonItemDeleteListener(ContactListAdapter adapter, ContactPersonInfo person) {
        this.adapter = adapter;
        this.person = person;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onPersonChecked(person);
        }
    }
}
