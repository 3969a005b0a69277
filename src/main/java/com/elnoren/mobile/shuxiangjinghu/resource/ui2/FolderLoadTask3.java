/*
 * Fills the sort screen with the folders loaded for it and shows the progress view while loading.
 * The same items go into folders and originalFolders, so originalFolders keeps the load order
 * while drag and drop later reorders only folders. A null result just hides the progress view.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

import com.fanzhou.task.TaskCallback2;

import java.util.List;

class FolderLoadTask3 extends TaskCallback2 {
    final FolderSortFragment fragment;

    FolderLoadTask3(FolderSortFragment folderSortFragment) {
        this.fragment = folderSortFragment;
    }

    @Override
    public void onPreExecute() {
        this.fragment.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(Object result) {
        this.fragment.progressView.setVisibility(View.GONE);
        if (result != null) {
            this.fragment.folders.addAll((List) result);
            this.fragment.originalFolders.addAll((List) result);
            this.fragment.adapter.notifyDataSetChanged();
        }
    }
}
