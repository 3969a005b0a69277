/*
 * Handles the result of a resource delete task. The loading view is shown before the task runs and
 * hidden when it finishes. The result is a SparseArray of strings whose first key is a status
 * code. Code 1 deletes the resource row and its folder record locally, removes it from the list,
 * redraws, stamps the modify and refresh times and refreshes the folders. Any other code shows the
 * string stored under that key as a toast.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.util.SparseArray;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.rss.prefs.RssPrefs;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.util.ToastUtils;

class DeleteResourceTask extends TaskCallback2 {
    final MyAndFriendsSubDataFragment fragment;
    final Resource resource;
    final int position;

    DeleteResourceTask(MyAndFriendsSubDataFragment fragment, Resource resource, int position) {
        super();
        this.fragment = fragment;
        this.resource = resource;
        this.position = position;
    }

    @Override
    public void onPreExecute() {
        fragment.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(Object result) {
        fragment.loadingView.setVisibility(View.GONE);
        // A null result only hides the loading view; the list and the database are left unchanged.
        if (result == null) {
            return;
        }
        @SuppressWarnings("unchecked")
        SparseArray<String> results = (SparseArray<String>) result;
        // Only the first key is read. For example, {1: ...} takes the success path, while {0:
        // "msg"} shows "msg".
        int keyCode = results.keyAt(0);
        if (keyCode == 1) {
            ResourceDao2.getInstance(fragment.activity).delete(resource.getOwner(), resource.getUnitId(),
                    resource.getKey(), resource.getCataid());
            // The folder record is deleted using the cfid taken from the resource's own folder
            // info.
            FolderInfo folderInfo = ResourceUtils.getFolderInfo(resource);
            ResourceDao2.getInstance(fragment.activity).deleteFolder(resource.getOwner(),
                    resource.getUnitId(), folderInfo.getCfid());
            // Removal is by object, not by the stored position, so earlier shifts in the list do
            // not remove the wrong row.
            fragment.resources.remove(resource);
            fragment.listAdapter.notifyDataSetChanged();
            RssPrefs.saveModifyTime(fragment.activity, System.currentTimeMillis());
            RssPrefs.saveRefreshTime(fragment.activity, System.currentTimeMillis());
            fragment.refreshFolderIfChanged();
        } else {
            // The toast is skipped when the fragment is no longer attached to its activity.
            if (fragment.isAdded()) {
                ToastUtils.showToast(fragment.activity, results.get(keyCode));
            }
        }
    }
}
