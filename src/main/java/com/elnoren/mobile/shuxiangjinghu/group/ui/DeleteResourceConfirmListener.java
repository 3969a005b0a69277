/*
 * Positive-button handler for a delete confirmation dialog: it closes the dialog, clears the list
 * view's per-item state, then hands the resource bound at construction to the activity's resource
 * operation.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

/**
 * Dismisses the dialog, resets the list state and deletes the resource.
 */
class DeleteResourceConfirmListener implements DialogInterface.OnClickListener {

    final GroupResourceActivity activity;
    final Resource resource;

    DeleteResourceConfirmListener(GroupResourceActivity activity, Resource resource) {
        this.activity = activity;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.listView.resetItemState();
        // Runs last, after the dialog has closed and the list state has been reset.
        activity.runResourceOperation(resource);
    }
}
