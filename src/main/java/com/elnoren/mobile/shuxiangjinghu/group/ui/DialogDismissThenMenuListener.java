/*
 * Handles a dialog button by closing the clicked dialog and then asking the member search fragment
 * to show its menu.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

class DialogDismissThenMenuListener implements DialogInterface.OnClickListener {

    final SearchMemberFragment fragment;

    DialogDismissThenMenuListener(SearchMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.showMenu();
    }
}
