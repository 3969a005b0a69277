/*
 * Runs CourseFragment.deleteResource on the resource captured at construction when the dialog
 * button it is attached to is pressed.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.DialogInterface;

class DeleteConfirmClickListener implements DialogInterface.OnClickListener
{
    final CourseFragment owner;

    final Resource resource;

    DeleteConfirmClickListener(CourseFragment owner, Resource resource) {
        this.owner = owner;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.deleteResource(resource);
    }
}
