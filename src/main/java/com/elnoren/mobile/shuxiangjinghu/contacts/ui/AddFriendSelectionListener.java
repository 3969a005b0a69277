/*
 * Handles removing a chosen person from the add-friend selection. It drops the item from the
 * activity's selected set, hides the selected-members strip once that set is empty, then redraws
 * the adapter and the list.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

class AddFriendSelectionListener implements MemberListAdapter.RemoveItemListener {


    final AddFriendActivity activity;
    AddFriendSelectionListener(AddFriendActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRemoveItem(Object item) {
        activity.selectedPersons.removeItem(item);

        if (activity.selectedPersons.getSize() == 0) {
            activity.hasMemberLayout.setVisibility(View.GONE);
        }
        activity.memberAdapter.notifyDataSetChanged();
        activity.memberList.refresh();
    }
}
