/*
 * Resets the contact list fragment's title icon when its dropdown popup closes. Any tab index
 * other than 0 puts the down arrow at the right of the title, while tab 0 shows no icon.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.R;

class DropdownDismissListener implements  PopupWindow.OnDismissListener{

    final ContactListFragment fragment;
    DropdownDismissListener(ContactListFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onDismiss() {
        if(fragment.tabIndex != 0){
            fragment.titleText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_down,0);
        }else{
            fragment.titleText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }
    }
}
