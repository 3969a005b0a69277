/*
 * Listens for selection changes in the person list and has the fragment refresh its confirm text;
 * the list of selections passed in is not used.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.ContactsPersonList;

import java.util.List;

class PersonListLoadedListener implements ContactsPersonList.SelectionUpdateListener {
    final SystemContactsFragment fragment;

    PersonListLoadedListener(SystemContactsFragment summaryFragment) {
        this.fragment = summaryFragment;
    }

    @Override
    public void onSelectionUpdated(List<ContactPersonInfo> selections) {
        fragment.updateConfirmText();
    }
}
