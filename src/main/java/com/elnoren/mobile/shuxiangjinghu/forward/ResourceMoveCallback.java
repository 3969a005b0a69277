/*
 * Drives the steps around collecting a resource into a folder for ForwardActivity. onBeforeCollect
 * stamps the folder's cfid on the resource and saves it through the activity's resourceDao.
 * onCollectFinished refreshes the web app and the resource lists and records forward history on a
 * background thread. If the activity is still open, it also shows the message, reports the collect
 * option through shareTo and closes with RESULT_OK.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.app.Activity;
import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderRefreshManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.MyAndFriendsSubDataFragment;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppRefresher;
import com.fanzhou.util.ToastUtils;

class ResourceMoveCallback implements FolderRefreshManager.ResourceCollectCallback {
    final ForwardActivity activity;
    final Resource resource;
    final FolderInfo folderInfo;
    final Resource targetResource;

    ResourceMoveCallback(ForwardActivity activity, Resource resource, FolderInfo folderInfo, Resource targetResource) {
        this.activity = activity;
        this.resource = resource;
        this.folderInfo = folderInfo;
        this.targetResource = targetResource;
    }

    @Override
    public void onBeforeCollect() {
        // Must run before the collect, so that the saved record already carries the target folder.
        resource.setCfid(folderInfo.getCfid());
        activity.resourceDao.save(resource);
    }

    @Override
    public void onCollectFinished(Context context, boolean success, String message) {
        WebAppRefresher.getInstance().refresh(1);
        MyAndFriendsSubDataFragment.notifyResourceRefresh(context);
        // The refreshes and the history step run whether or not success is true, and even when the
        // activity is finishing. Only the UI steps below are skipped. The success flag is not
        // read, so the activity closes with RESULT_OK in either case.
        new Thread(new GroupRefreshRunnable(this)).start();
        if (activity.isFinishing()) {
            return;
        }
        ToastUtils.showWarning(activity, message);
        ForwardActivity.shareTo(activity, ForwardActivity.OPTION_COLLECT);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
