/*
 * Dialog button handler that passes the captured person to the owning fragment's removeFromDept,
 * whichever button index arrives.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

class PersonActionClickListener implements DialogInterface.OnClickListener {
    final PersonListFragment owner;
    final ContactPersonInfo person;

    PersonActionClickListener(PersonListFragment fragment, ContactPersonInfo personInfo) {
        this.owner = fragment;
        this.person = personInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.removeFromDept(person);
    }
}
