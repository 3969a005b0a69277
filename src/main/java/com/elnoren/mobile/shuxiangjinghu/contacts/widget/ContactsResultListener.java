/*
 * Relays selection changes from a ContactListAdapter to the update listener held by a
 * ContactsPersonList, passing the persons list on unchanged. That listener is read on each change,
 * so it can be set or cleared later; while it is null, changes are dropped.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.widget;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ContactListAdapter;

import java.util.List;

class ContactsResultListener implements ContactListAdapter.OnPersonListChangedListener {

    final ContactsPersonList list;

    ContactsResultListener(ContactsPersonList list) {
        this.list = list;
    }

    @Override
    public void onPersonsChanged(List<ContactPersonInfo> persons) {
        if (list.updateListener != null) {
            list.updateListener.onSelectionUpdated(persons);
        }
    }
}
