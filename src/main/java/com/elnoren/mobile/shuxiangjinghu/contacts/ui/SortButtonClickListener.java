/*
 * Sort button handler: clicks are ignored on tab 0, and on other tabs the sort popup opens
 * anchored to the clicked view.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

class SortButtonClickListener implements View.OnClickListener {
    final ContactListFragment outer;

    SortButtonClickListener(ContactListFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        if (outer.tabIndex != 0) {
            outer.showSortPopup(view);
        }
    }
}
