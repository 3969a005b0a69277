/*
 * Click handler for a department row's chat-group button, bound in
 * ContactListAdapter.bindDeptActions, that forwards its department to onDeptChecked when the
 * adapter's action listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsDepartmentInfo;

class DeptActionListener implements View.OnClickListener {

    final ContactListAdapter owner;
    final ContactsDepartmentInfo info;

    DeptActionListener(ContactListAdapter adapter, ContactsDepartmentInfo dept) {
        this.owner = adapter;
        this.info = dept;
    }

    @Override
    public void onClick(View v) {
        if (null != owner.actionListener) {
            owner.actionListener.onDeptChecked(info);
        }
    }
}
