/*
 * Reacts to any button of a dialog by opening the bookshelf, because which is not checked.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final UnitHomepageFragment fragment;

    ConfirmClickListener(UnitHomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.openBookshelf();
    }
}
