/*
 * Rebuilds the shelf from the local resource log of the current user. Each stored JSON entry is
 * parsed with the shared Gson into a Resource, and every parsed resource is stamped with the
 * fragment's BOOKMARK_FOLDER_ID. The finished list is then posted to the fragment's handler inside
 * a ShowLoadedResourcesRunnable. The isLoading flag is cleared on the early exit here, and
 * otherwise by that posted runnable.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceLogDb;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.common.JsonHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

class LoadLocalResourcesRunnable implements Runnable {

    final FolderShelfFragment fragment;

    LoadLocalResourcesRunnable(FolderShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A detached fragment ends the load immediately, resetting isLoading so that a later load
        // is not blocked.
        if (!fragment.isAdded()) {
            fragment.isLoading = false;
            return;
        }
        UserInfo user = LoginManager.getInstance(fragment.activity).getCurrentUser();
        Gson gson = JsonHelper.getGson();
        List<ResourceLog> resourceLogs = ResourceLogDb.getInstance(fragment.activity).getLogs(user.getId());
        final List<Resource> newResources = new ArrayList<>();
        for (ResourceLog resourceLog : resourceLogs) {
            try {
                Resource resource = gson.fromJson(resourceLog.getResourceJson(), Resource.class);
                // Entries that Gson turns into null are dropped.
                if (resource != null) {
                    // cfid that marks resources restored from the local log
                    resource.setCfid(FolderShelfFragment.BOOKMARK_FOLDER_ID);
                    newResources.add(resource);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The list is built here and handed to the handler, which owns applying it to the
        // fragment's list and views.
        fragment.handler.post(new ShowLoadedResourcesRunnable(this, newResources));
    }


}
