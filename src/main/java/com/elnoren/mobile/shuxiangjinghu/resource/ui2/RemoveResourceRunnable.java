/*
 * Deletes a resource through ResourceDbHelper, then sends a broadcast whose action is the sub-data
 * fragment's class name.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDbHelper;

class RemoveResourceRunnable implements Runnable {
    final MyAndFriendsSubDataFragment fragment;
    final Resource resource;
    RemoveResourceRunnable(MyAndFriendsSubDataFragment fragment, Resource resource) {
        this.fragment = fragment;
        this.resource = resource;
    }
    
    @Override
    public void run() {
        ResourceDbHelper.getInstance(fragment.activity).delete(resource);
        Intent intent = new Intent();
        // The action string is the fragment class's full name, so a receiver must register for
        // exactly that name to hear it.
        intent.setAction(MyAndFriendsSubDataFragment.class.getName());
        fragment.activity.sendBroadcast(intent);
    }

}
