/*
 * Turns row actions reported by the group list adapter into calls on the fragment. Delete opens
 * the quit-or-disband dialog, move opens the folder picker, and the subscribe toggle either starts
 * a subscription or asks before removing one. Selecting or editing a row does nothing here.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Group;

class GroupListAdapterListener implements GroupListAdapter.OnGroupActionListener {
    final GroupListFragment4 fragment;

    GroupListAdapterListener(GroupListFragment4 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDeleteItem(int position, Object data) {
        // Rows whose data is not a Group are ignored.
        if (data instanceof Group) {
            fragment.showQuitOrDisbandDialog(position, (Group) data);
        }
    }

    @Override
    public void onSubscribeChanged(Group data, boolean isSubscribed) {
        if (isSubscribed) {
            fragment.addSubscription(data);
        } else {
            fragment.showRemoveCollectionDialog(data);
        }
    }

    @Override
    public void onGroupSelected(int position, Group group) {

    }

    @Override
    public void onEditItem(int position, Object data) {

    }

    @Override
    public void onMoveItem(int position, Object data) {
        if (data instanceof Group) {
            fragment.showMoveToFolderDialog(position, (Group) data);
        }
    }
}
