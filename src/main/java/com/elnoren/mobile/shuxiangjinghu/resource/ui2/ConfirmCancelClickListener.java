/*
 * Dialog button handler that closes the list's open slide menu and then passes the resource to the
 * fragment's cancelCollection to remove it.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

class ConfirmCancelClickListener implements DialogInterface.OnClickListener {
    final ResourceHomeFragment.ResourceActionListener listener;
    final Resource resource;

    ConfirmCancelClickListener(ResourceHomeFragment.ResourceActionListener listener, Resource resource) {
        this.listener = listener;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The slide is closed before the collection is cancelled, the same order the other removal
        // handlers use.
        listener.fragment.listView.closeSlide();
        listener.fragment.cancelCollection(resource);
    }
}
