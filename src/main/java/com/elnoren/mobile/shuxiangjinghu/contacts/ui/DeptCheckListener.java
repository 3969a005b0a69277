package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.widget.DeptItemView;

/**
 * The check box of a department row: reported as onDeptItemClicked with the row, which toggles
 * the department's selection.
 */
class DeptCheckListener implements View.OnClickListener {
    final ContactListAdapter adapter;
    final DeptItemView view;

    DeptCheckListener(ContactListAdapter adapter, DeptItemView view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onDeptItemClicked(view);
        }
    }
}
