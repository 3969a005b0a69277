/*
 * Dialog button handler that closes the open swipe menu and then hands the captured list position
 * and resource to the fragment's deleteResource. The fragment carries out the actual deletion.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

class DeleteResourceClickListener implements DialogInterface.OnClickListener {

    final FolderShelfFragment fragment;
    final int position;
    final Resource resource;

    DeleteResourceClickListener(FolderShelfFragment fragment, int position, Resource resource) {
        this.fragment = fragment;
        this.position = position;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The swipe menu is closed first, so the row is no longer in its swiped state when
        // deleteResource changes the list.
        fragment.listView.closeSwipeMenu();
        fragment.deleteResource(position, resource);
    }

}
