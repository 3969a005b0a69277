/*
 * Background job that writes new order values after a drag sort. At each index where the current
 * folder's key differs from the original folder's key, the current folder takes the order the
 * original had at that index. For example, originals A1, B2, C3 reordered to C, A, B give C order
 * 1, A order 2 and B order 3. Unchanged positions are skipped, and the sync time is set whenever a
 * store update succeeds.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.rss.prefs.RssPrefs;
import com.fanzhou.task.BackgroundTask;
import com.fanzhou.util.StringUtils;

class SortSaveTask implements BackgroundTask.Job {
    final FolderSortFragment fragment;

    SortSaveTask(FolderSortFragment folderSortFragment) {
        this.fragment = folderSortFragment;
    }

    @Override
    public void run() {
        int next = 0;
        while (true) {
            int index = next;
            if (index >= this.fragment.folders.size()) {
                return;
            }
            Resource resource = this.fragment.folders.get(index);
            // Drops only move items between positions, so both lists keep the same size and the
            // index is valid in originalFolders too.
            Resource original = this.fragment.originalFolders.get(index);
            if (!StringUtils.isEqual(resource.getKey(), original.getKey())) {
                int order = original.getOrder();
                if (ResourceDao2.getInstance(this.fragment.getActivity()).updateOrder(resource, order)) {
                    RssPrefs.setSyncTime(this.fragment.getActivity(), System.currentTimeMillis());
                }
            }
            next = index + 1;
        }
    }
}
