/*
 * Connects the member menu to the fragment. Refresh toggles the tab dropdown, edit passes
 * parentDept to onDeptSelected, and delete passes parentDept to onDeptEdit.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import com.elnoren.mobile.shuxiangjinghu.contacts.widget.MemberMenuPopup;

class ContactOperationListener implements MemberMenuPopup.MemberMenuListener {

    final PersonListFragment fragment;

    ContactOperationListener(PersonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.toggleTabDropdown();
    }

    @Override
    public void onEditClick() {
        fragment.onDeptSelected(fragment.parentDept);
    }

    @Override
    public void onDeleteClick() {
        fragment.onDeptEdit(fragment.parentDept);
    }

}
