/*
 * Confirm button of the dialog shown when request 993 returns result code 1. It opens the
 * bookshelf screen through the fragment.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.content.DialogInterface;

class GotoBookshelfListener implements DialogInterface.OnClickListener {

    final SubscriptionFragment fragment;
    
    GotoBookshelfListener(SubscriptionFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.openBookshelf();
    }
}
