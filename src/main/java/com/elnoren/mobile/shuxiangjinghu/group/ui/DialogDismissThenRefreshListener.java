/*
 * Handles a dialog button by closing the dialog that was clicked and then asking the member search
 * fragment to refresh.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

class DialogDismissThenRefreshListener implements DialogInterface.OnClickListener {

    final SearchMemberFragment fragment;

    DialogDismissThenRefreshListener(SearchMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.refresh();
    }
}
