/*
 * Forwards a delete click to actionListener.onDeleteClick with its task, then calls close(true) on
 * every swipe row recorded in the adapter's openItems so none stays open after the delete.
 */
package com.elnoren.mobile.shuxiangjinghu.downloadspecial;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.ui.SwipeLeftDeleteItem;

class DeleteClickListener implements View.OnClickListener {
   final DownloadTask task;
   final ChapterDownloadAdapter adapter;

    DeleteClickListener(ChapterDownloadAdapter adapter, DownloadTask task) {
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        adapter.actionListener.onDeleteClick(v, task);
        for(SwipeLeftDeleteItem openItem : adapter.openItems) openItem.close(true);
    }
}
