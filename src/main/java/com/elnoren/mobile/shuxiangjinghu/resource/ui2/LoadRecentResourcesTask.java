/*
 * Loads the logged-in user's resource log entries from the local database and parses each entry's
 * stored JSON back into a Resource. It then posts the list on the fragment's handler inside a
 * RecentResourcesUpdater, so the fragment's cached list is only changed from the handler's thread.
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

class LoadRecentResourcesTask implements Runnable {

    final ResourceListFragment fragment;

    LoadRecentResourcesTask(ResourceListFragment resourceListFragment) {
        this.fragment = resourceListFragment;
    }

    public void run() {
        UserInfo user = LoginManager.getInstance(this.fragment.context).getUserInfo();
        Gson gson = JsonHelper.getGson();
        List<ResourceLog> results = ResourceLogDb.getInstance(this.fragment.context).queryByUser(user.getId());
        List<Resource> resources = new ArrayList();
        for (ResourceLog log : results) {
            // An entry whose JSON fails to parse is logged and skipped, so one bad row does not
            // stop the rest; a null parse result is skipped too.
            try {
                Resource resource = gson.fromJson(log.getResourceJson(),
                        Resource.class);
                if (resource != null) {
                    // Every parsed resource gets its cfid overwritten with
                    // FolderShelfFragment.BOOKMARK_FOLDER_ID.
                    resource.setCfid(FolderShelfFragment.BOOKMARK_FOLDER_ID);
                    resources.add(resource);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.fragment.handler.post(new RecentResourcesUpdater(this, resources));
    }
}
