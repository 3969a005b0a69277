package com.elnoren.mobile.shuxiangjinghu.downloadcenter;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadTask;

/** Told of the actions on a row of the download list. */
public interface ChapterItemCallback {
    /** The start/pause button. */
    void onItemAction(View v, DownloadTask task);

    void onItemClick(View v, DownloadTask task);

    void onItemDelete(View v, DownloadTask task);

    /** The start/pause button, in the adapter's words. */
    default void onOptionClick(View v, DownloadTask task) {
        onItemAction(v, task);
    }

    /** The delete button, in the adapter's words. */
    default void onDeleteClick(View v, DownloadTask task) {
        onItemDelete(v, task);
    }
}
