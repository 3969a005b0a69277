/*
 * Forwards any dialog button click to the fragment's confirm method, whatever button index
 * arrives.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

class ConfirmOnClickListener implements DialogInterface.OnClickListener {
    final MyAndFriendsSubDataFragment fragment;
    ConfirmOnClickListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.confirm();
    }
}
