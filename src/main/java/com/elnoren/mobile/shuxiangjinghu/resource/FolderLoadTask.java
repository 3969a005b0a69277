/*
 * Looks up a stored resource for the current user by key and title on a worker thread and finds
 * the folder that holds it. Both are then posted to the owner's handler for the load callback. The
 * folder is found by matching the resource's cfid against the cfid parsed from each folder
 * resource. If the resource is missing, both values are posted as null. If it sits at cfid -1 or
 * no folder matches, a built root folder is posted instead.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class FolderLoadTask implements Runnable {
    final FolderRefreshManager owner;

    final FolderRefreshManager.FolderLoadCallback callback;

    final Context context;

    final String key;

    final String title;

    final UserInfo userInfo;

    FolderLoadTask(FolderRefreshManager manager, Context context, UserInfo userInfo, String key, String title, FolderRefreshManager.FolderLoadCallback callback) {
        owner = manager;
        this.context = context;
        this.userInfo = userInfo;
        this.key = key;
        this.title = title;
        this.callback = callback;
    }

    @Override
    public void run() {
        Resource resource = ResourceDao2.getInstance(context).getResource(userInfo.getId(), userInfo.getUnitId(), key, title);
        Resource folder = null;
        if (resource != null) {
            // look up the folder resource that contains this resource
            if (resource.getCfid() != -1L) {
                // Folder resources are those stored with cataid 100000017, and the first one whose
                // parsed cfid matches is used.
                List<Resource> resList = ResourceDao2.getInstance(context).getResources(userInfo.getId(), userInfo.getUnitId(), "100000017");
                for (Resource res : resList) {
                    FolderInfo folderInfo = ResourceUtils.getFolderInfo(res);
                    if (folderInfo.getCfid() == resource.getCfid()) {
                        folder = res;
                        break;
                    }
                }
            } else {
                folder = null;
            }
            // no containing folder found: use the root folder
            if (folder == null) {
                folder = new Resource();
                folder.setCataid("100000017");
                folder.setCfid(-1L);
                try {
                    JSONObject object = new JSONObject();
                    // The built root carries cfid -1 both on the resource and in its JSON content,
                    // so code reading either one sees the same folder id.
                    object.put("cfid", -1);
                    object.put("folderName", "根目录");
                    folder.setContent(object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        owner.handler.post(new FolderLoadNotifier(this, resource, folder));
    }
}
