/*
 * Confirm button handler for deleting a resource: it closes swiped-open rows, then passes the
 * position and resource to the fragment's onResourceDelete.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

/**
 * 确认删除
 */
class DeleteConfirmClickListener implements android.content.DialogInterface.OnClickListener {
    final MyAndFriendsSubDataFragment fragment;
    final int position;
    final Resource resource;
    DeleteConfirmClickListener(MyAndFriendsSubDataFragment fragment, int position, Resource resource) {
        this.fragment = fragment;
        this.position = position;
        this.resource = resource;
    }
    
    @Override
    public void onClick(DialogInterface dialogs, int which) {
        // Rows are closed before the delete so that no open row stays on the list while
        // onResourceDelete changes it.
        fragment.listView.closeOpenedItems();
        fragment.onResourceDelete(position, resource);
    }
}
