/*
 * Dialog button handler that opens the fragment's bookshelf; which button was pressed is ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

class OpenBookshelfClickListener implements DialogInterface.OnClickListener {
    final ResourceHomeFragment fragment;

    OpenBookshelfClickListener(ResourceHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.openBookshelf();
    }
}
