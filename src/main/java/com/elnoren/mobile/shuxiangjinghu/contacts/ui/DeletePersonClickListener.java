/*
 * Dialog button handler that passes the person given at construction to the owning fragment's
 * inviteContact. It does not look at the dialog or at which button was pressed.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

class DeletePersonClickListener implements DialogInterface.OnClickListener {

    final PersonListFragment owner;
    final ContactPersonInfo person;

    DeletePersonClickListener(PersonListFragment fragment, ContactPersonInfo personInfo) {
        this.owner = fragment;
        this.person = personInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.inviteContact(person);
    }
}
