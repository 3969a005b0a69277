/*
 * Resets the title's trailing icon when the department dropdown closes. Tabs other than 0 show the
 * down arrow again, and tab 0 shows no icon.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.R;

class DeptDropdownDismissListener implements PopupWindow.OnDismissListener {

    final PersonListFragment fragment;

    DeptDropdownDismissListener(PersonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        if (fragment.tabIndex != 0) {
            fragment.titleView.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.ic_down, 0);
        } else {
            fragment.titleView.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, 0);
        }
    }

}
