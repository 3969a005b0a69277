/*
 * Applies a sort choice from the group order popup. It saves the previous type and order so a
 * failed reload can restore them, and marks the reload as pending. It disables the sort button
 * until GroupListTask finishes, then refreshes the list so page 1 is fetched with the new order.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupOrderPopup;

class SortChangeListener implements GroupOrderPopup.OnOrderSelectedListener {
    final GroupListFragment2 fragment;

    SortChangeListener(GroupListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOrderSelected(int order, int groupOrderType) {
        fragment.prevSortType = fragment.sortType;
        fragment.sortType = order;

        fragment.prevSortOrder = fragment.sortOrder;
        fragment.sortOrder = groupOrderType;

        fragment.pendingSortRefresh = true;
        fragment.setSortButtonEnabled(false);
        fragment.listView.refresh();
    }
}
