/*
 * Sends the add-menu's two actions to the fragment: creating a group opens the add-department
 * screen, and adding a person opens the add-person screen.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import com.elnoren.mobile.shuxiangjinghu.contacts.widget.AddMenuPopup;

class ContactMenuListener implements AddMenuPopup.AddMenuListener {

    final PersonListFragment fragment;

    ContactMenuListener(PersonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCreateGroup() {
        fragment.openAddDept();
    }

    @Override
    public void onAddPerson() {
        fragment.openAddPerson();
    }

}
