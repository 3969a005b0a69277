/*
 * Toggles the tab dropdown and refreshes the title with true when clicked, except on tab 0, where
 * clicks are ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

class SortClickListener implements View.OnClickListener {

    final PersonListFragment fragment;

    SortClickListener(PersonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.tabIndex != 0) {
            fragment.toggleTabDropdown();
            fragment.updateTitle(true);
        }
    }

}
