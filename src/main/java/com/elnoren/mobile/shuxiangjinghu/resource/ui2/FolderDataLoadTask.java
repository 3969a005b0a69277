/*
 * Receives the results of a resource load for the home fragment and copies them into its lists.
 * Progress batches replace either the folder list or the top list and then call refreshList. The
 * final result replaces the normal list and calls updateList(true). A null result, a null batch or
 * an empty batch leaves every list unchanged.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.fanzhou.task.TaskCallback2;

import java.util.List;

class FolderDataLoadTask extends TaskCallback2 {
    final ResourceHomeFragment fragment;

    FolderDataLoadTask(ResourceHomeFragment resourceHomeFragment) {
        this.fragment = resourceHomeFragment;
    }

    @Override
    public void onPostExecute(Object result) {
        if (result != null) {
            this.fragment.normalList.clear();
            this.fragment.normalList.addAll((List) result);
            this.fragment.updateList(true);
        }
    }

    @Override
    public void onUpdateProgress(Object batch) {
        if (batch != null) {
            List list = (List) batch;
            if (!list.isEmpty()) {
                // Only the first item's cataid picks the target list, so the whole batch goes to
                // one list.
                if (((Resource) list.get(0)).getCataid().equals("100000017")) {
                    this.fragment.folders.clear();
                    this.fragment.folders.addAll(list);
                } else {
                    this.fragment.topList.clear();
                    this.fragment.topList.addAll(list);
                }
                this.fragment.refreshList();
            }
        }
    }
}
