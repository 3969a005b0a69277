/*
 * Selection listener for the contacts person list. Each selection change makes the fragment
 * recompute its confirm button; the person list passed in is ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.ContactsPersonList;

import java.util.List;

class PersonListRefreshListener implements ContactsPersonList.SelectionUpdateListener {
    final PersonListFragment owner;

    PersonListRefreshListener(PersonListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onSelectionUpdated(List<ContactPersonInfo> persons) {
        owner.updateConfirmButton();
    }
}
