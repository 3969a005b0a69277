/*
 * On any dialog button click, it reloads the fragment's data through refreshData.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

class RefreshOnClickListener implements android.content.DialogInterface.OnClickListener {
    final MyAndFriendsSubDataFragment fragment;
    RefreshOnClickListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.refreshData();
    }
}
