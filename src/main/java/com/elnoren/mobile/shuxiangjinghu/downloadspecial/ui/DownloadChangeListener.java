/*
 * Adapter callback fired when a row's download changes; it ignores which task changed and has the
 * fragment rescan all tasks to update the start-all or pause-all bar.
 */
package com.elnoren.mobile.shuxiangjinghu.downloadspecial.ui;

import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.shuxiangjinghu.downloadspecial.ChapterDownloadAdapter;

class DownloadChangeListener implements ChapterDownloadAdapter.DownloadChangeListener {
    final ChapterDownloadFragment owner;

    DownloadChangeListener(ChapterDownloadFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDownloadChanged(DownloadTask task) {
        owner.refreshAllState();
    }
}
