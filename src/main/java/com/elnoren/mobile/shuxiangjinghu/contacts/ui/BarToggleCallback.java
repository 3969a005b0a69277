/*
 * Confirm handler for a single-item popup; each confirm opens the sort popup anchored to the
 * fragment's title text.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import com.elnoren.mobile.shuxiangjinghu.contacts.widget.SingleItemPopup;

class BarToggleCallback implements SingleItemPopup.SingleItemListener {
    final ContactListFragment outer;

    BarToggleCallback(ContactListFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onConfirm() {
        outer.showSortPopup(outer.titleText);
    }
}
