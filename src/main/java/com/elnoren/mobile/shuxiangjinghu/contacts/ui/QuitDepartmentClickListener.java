/*
 * Dialog button handler that starts leaving the department given at construction through the
 * owning fragment's quitDepartment. The dialog and the button index are ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsDepartmentInfo;

class QuitDepartmentClickListener implements DialogInterface.OnClickListener {
    final PersonListFragment owner;
    final ContactsDepartmentInfo department;

    QuitDepartmentClickListener(PersonListFragment fragment, ContactsDepartmentInfo departmentInfo) {
        this.owner = fragment;
        this.department = departmentInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.quitDepartment(department);
    }
}
