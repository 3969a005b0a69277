/*
 * Turns a tap on the select-all checkbox into selecting or clearing every adapter row, records
 * that state on the fragment, then refreshes the confirm button.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

class CheckAllClickListener implements View.OnClickListener {

    final PersonListFragment fragment;

    CheckAllClickListener(PersonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The checkbox has already toggled when onClick runs, so an unchecked box here means the
        // user just cleared it.
        if (!fragment.selectAllBox.isChecked()) {
            fragment.personAdapter.deselectAll();
            fragment.setSelectAll(false);
        } else {
            fragment.personAdapter.selectAll();
            fragment.setSelectAll(true);
        }

        // Runs in both branches, since the number of selected rows changed either way.
        fragment.updateConfirmButton();
    }

}
