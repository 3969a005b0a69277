/*
 * Task callback for removing a folder resource. While the task runs it shows the fragment's
 * progress bar, and it hides the bar when the task finishes. The result is read as a SparseArray
 * whose first key is the status. Status 1 removes the resource from the list and the database and
 * then refreshes; any other status toasts the message stored under that key.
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

class RemoveFolderResourceTask extends TaskCallback2 {

    final FolderShelfFragment fragment;
    final int position;
    final Resource resource;

    RemoveFolderResourceTask(FolderShelfFragment fragment, int position, Resource resource) {
        this.fragment = fragment;
        this.position = position;
        this.resource = resource;
    }

    @Override
    public void onPreExecute() {
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(Object result) {
        fragment.progressBar.setVisibility(View.GONE);
        // A null result leaves the list unchanged and shows no message, although the progress bar
        // is still hidden.
        if (result != null) {
            SparseArray<String> returnValue = (SparseArray<String>) result;
            // Only the first key is read, and it doubles as the key of its own message. For a
            // reply that holds key 2, for example, the toast text is the value stored at 2.
            int statusCode = returnValue.keyAt(0);
            // Status 1 is success: drop the resource's row, delete the resource and
            // its folder entries locally, then stamp sync and update times.
            if (statusCode == 1) {
                fragment.resources.remove(resource);
                fragment.adapter.notifyDataSetChanged();
                ResourceDao2.getInstance(fragment.activity).deleteResource(resource.getOwner(), resource.getUnitId(), resource.getKey(), resource.getCataid() );
                FolderInfo folderInfo = ResourceUtils.toFolderInfo(resource);
                // The folder id comes from the resource itself after conversion to FolderInfo, and
                // the same owner and unit are used as for the delete above.
                ResourceDao2.getInstance(fragment.activity).clearFolder(resource.getOwner(), resource.getUnitId(), folderInfo.getCfid());
                RssPrefs.setLastSyncTime(fragment.activity, System.currentTimeMillis());
                RssPrefs.setLastUpdateTime(fragment.activity, System.currentTimeMillis());
                fragment.refreshIfChanged();
            } else if (fragment.isAdded()) {
                String errorMsg = returnValue.get(statusCode);
                ToastUtils.showToast(fragment.activity, errorMsg);
            }
        }
    }
}
