/*
 * Forwards a click on a row's option button to actionListener.onOptionClick with the task bound
 * when the row was drawn; bindView attaches it only when that listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.downloadspecial;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadTask;

class OptionClickListener implements View.OnClickListener {
    final DownloadTask task;
    final ChapterDownloadAdapter adapter;

    OptionClickListener(ChapterDownloadAdapter adapter, DownloadTask task) {
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        adapter.actionListener.onOptionClick(v, task);
    }
}
