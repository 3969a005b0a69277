/*
 * Reacts to the select-all box by replacing the person selection with every displayed row, or
 * emptying it. It then updates the label, redraws the rows and refreshes the confirm count.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.widget.CompoundButton;

class SelectAllCheckListener implements CompoundButton.OnCheckedChangeListener {
    final GroupMemberListFragment mFragment;

    SelectAllCheckListener(GroupMemberListFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Clear-then-addAll edits the list shared with the adapter instead of replacing it;
            // mSelectedGroups is not touched.
            mFragment.mSelectedPersons.clear();
            mFragment.mSelectedPersons.addAll(mFragment.mPersons);
            mFragment.updateSelectAllText(true);
        } else {
            mFragment.mSelectedPersons.clear();
            mFragment.updateSelectAllText(false);
        }

        mFragment.mAdapter.notifyDataSetChanged();
        mFragment.updateConfirmCount();
    }
}
