/*
 * Forwards each adapter row event to the owning fragment: the action button goes to
 * handleDownloadAction with the task's state read at click time, a row click goes to onTaskClick,
 * and delete goes to confirmDelete, which asks before removing anything.
 */
package com.elnoren.mobile.shuxiangjinghu.downloadspecial.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.downloadcenter.ChapterItemCallback;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadState;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadTask;

class ChapterItemListener implements ChapterItemCallback {
    final ChapterDownloadFragment owner;

    ChapterItemListener(ChapterDownloadFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemAction(View v, DownloadTask task) {
        DownloadState state = task.getDownloadState();
        owner.handleDownloadAction(v, state, task);
    }

    @Override
    public void onItemClick(View v, DownloadTask task) {
        owner.onTaskClick(task);
    }

    @Override
    public void onItemDelete(View v, DownloadTask task) {
        owner.confirmDelete(task);
    }
}
