/*
 * Dialog button handler that asks the owning PersonListFragment to delete the department given at
 * construction. The dialog and the button index are ignored, so any button wired to it triggers
 * the same deletion.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsDepartmentInfo;

class DeleteDepartmentClickListener implements DialogInterface.OnClickListener {
    final PersonListFragment owner;
    final ContactsDepartmentInfo department;

    DeleteDepartmentClickListener(PersonListFragment fragment, ContactsDepartmentInfo departmentInfo) {
        this.owner = fragment;
        this.department = departmentInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.deleteDepartment(department);
    }
}
