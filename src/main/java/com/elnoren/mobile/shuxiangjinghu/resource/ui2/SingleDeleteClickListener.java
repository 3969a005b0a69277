/*
 * Dialog button handler for deleting a single resource. It dismisses the dialog, asks the fragment
 * to remove the resource locally under the "single" mode using its key and cataid, and then closes
 * the swipe menu.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

class SingleDeleteClickListener implements DialogInterface.OnClickListener {

    final FolderShelfFragment.ResourceItemListener owner;
    final Resource resource;

    SingleDeleteClickListener(FolderShelfFragment.ResourceItemListener owner, Resource resource) {
        this.owner = owner;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        // Only the key and cataid are passed, and removeResourceLocally finds the item from those
        // two values.
        owner.fragment.removeResourceLocally("single", resource.getKey(), resource.getCataid());
        owner.fragment.listView.closeSwipeMenu();
    }

}
