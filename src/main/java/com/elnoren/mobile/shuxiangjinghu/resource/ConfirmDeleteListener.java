/*
 * Closes the dialog and then starts the delete. ResourceFavoriteManager.runDeleteTask receives the
 * stored context, resource, checked flag and callback, so nothing is deleted until the user
 * presses the button this listener is attached to.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.Context;
import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final ResourceFavoriteManager operator;
    final Context context;
    final Resource resource;
    final boolean checked;
    final ResourceFavoriteManager.ResultCallback callback;

    ConfirmDeleteListener(ResourceFavoriteManager operator, Context context, Resource resource, boolean checked, ResourceFavoriteManager.ResultCallback callback) {
        this.operator = operator;
        this.context = context;
        this.resource = resource;
        this.checked = checked;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before runDeleteTask is called, whichever button index arrives
        // in which.
        dialog.dismiss();
        this.operator.runDeleteTask(this.context, this.resource, this.checked, this.callback);
    }
}
