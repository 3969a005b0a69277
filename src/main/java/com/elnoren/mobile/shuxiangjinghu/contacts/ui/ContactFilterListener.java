/*
 * Passes the filter index chosen in the tab dropdown to the fragment's role filter, then refreshes
 * the title with false.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import com.elnoren.mobile.shuxiangjinghu.contacts.widget.TabDropdownPopup;

class ContactFilterListener implements TabDropdownPopup.OnTabSelectedListener {

    final PersonListFragment fragment;

    ContactFilterListener(PersonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilterSelected(int filterIndex) {
        fragment.filterPersonsByRole(filterIndex);
        fragment.updateTitle(false);
    }

}
