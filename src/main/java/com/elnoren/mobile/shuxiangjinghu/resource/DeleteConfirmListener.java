/*
 * Click handler for a confirm dialog: whichever button it is attached to, it asks
 * ResourceSearchFragment.deleteResource to delete the given resource from the holder's fragment.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final CourseActionListener holder;
    final Resource resource;

    DeleteConfirmListener(CourseActionListener holder, Resource resource) {
        this.holder = holder;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        ResourceSearchFragment.deleteResource(holder.fragment, resource);
    }
}
