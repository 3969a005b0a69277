/*
 * Passes a click on a department row to the fragment, which toggles that row's selection.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.widget.DeptItemView;

class DeptItemClickListener2 implements View.OnClickListener {
    final ContactsMenuFragment fragment;

    DeptItemClickListener2(ContactsMenuFragment contactsMenuFragment) {
        this.fragment = contactsMenuFragment;
    }

    @Override
    public void onClick(View v) {
        // Only DeptItemView rows may use this listener; any other view fails the cast.
        fragment.toggleDeptSelection((DeptItemView) v);
    }
}
