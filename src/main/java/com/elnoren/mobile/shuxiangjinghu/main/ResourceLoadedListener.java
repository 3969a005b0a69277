/*
 * Receives resources loaded by FolderRefreshManager for a ResourceSearchHelper, copies them into
 * its list and passes that list to its callback.
 */
package com.elnoren.mobile.shuxiangjinghu.main;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderRefreshManager;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.MyAndFriendsSubDataFragment;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import java.util.List;

class ResourceLoadedListener
        implements FolderRefreshManager.ResourceUpdateListener {
    final ResourceSearchHelper owner;

    ResourceLoadedListener(ResourceSearchHelper helper) {
        this.owner = helper;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResourcesLoaded(Context context, List<Resource> list, UserInfo data) {
        // shares the lock with MyAndFriendsSubDataFragment
        synchronized (MyAndFriendsSubDataFragment.class) {
            owner.loading = false;
            owner.resources.clear();
            owner.resources.addAll(list);
            // A first empty result calls reregister. The refresh it starts ends in
            // ResourceStateListener, which sets errorOccurred and reloads, so a second empty
            // result is delivered without another refresh.
            if (owner.resources.isEmpty() && !owner.errorOccurred) {
                owner.reregister();
            }
            owner.callback.onResult(owner.resources);
        }
    }
}
