/*
 * Button handler for a dialog that only dismisses it, with no further effect on the editor
 * activity it holds.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final ResourceListEditorActivity activity;

    DialogDismissListener(ResourceListEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
