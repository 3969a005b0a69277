/*
 * Confirms a clear-all dialog by dismissing it, asking the shelf fragment to remove resources
 * locally with "all", then refreshing its clean button.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

class ClearAllConfirmListener implements DialogInterface.OnClickListener {
    final FolderShelfFragment fragment;

    ClearAllConfirmListener(FolderShelfFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.removeResourceLocally("all", null, null);
        fragment.updateCleanButton();
    }
}
