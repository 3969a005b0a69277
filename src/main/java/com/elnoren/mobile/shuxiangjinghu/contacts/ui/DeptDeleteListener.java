/*
 * Passes a department row's delete click to the adapter's action listener, with the department
 * fixed when this listener was made.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsDepartmentInfo;

/**
 * The delete action of a department row: reported as onDeptDelete.
 */
class DeptDeleteListener implements View.OnClickListener {
    final ContactListAdapter adapter;
    final ContactsDepartmentInfo dept;

    DeptDeleteListener(ContactListAdapter adapter, ContactsDepartmentInfo dept) {
        this.adapter = adapter;
        this.dept = dept;
    }

    @Override
    public void onClick(View v) {
        // The action listener is read at click time, so one set after binding still gets the
        // event. With none set, the click does nothing.
        if (adapter.actionListener != null) {
            adapter.actionListener.onDeptDelete(dept);
        }
    }
}
