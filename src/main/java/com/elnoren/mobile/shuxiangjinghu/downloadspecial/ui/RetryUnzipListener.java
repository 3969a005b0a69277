/*
 * Handles the confirm button of the unzip-failed dialog: it holds the same arguments that failed
 * and reruns the fragment's unzipChapterPack with them, which shows the progress dialog again and
 * opens the chapter on success.
 */
package com.elnoren.mobile.shuxiangjinghu.downloadspecial.ui;

import android.content.DialogInterface;

class RetryUnzipListener implements DialogInterface.OnClickListener {
    final ChapterDownloadFragment owner;
    final String zipName;
    final String chapterId;
    final String chapterTitle;

    RetryUnzipListener(ChapterDownloadFragment owner, String zipName, String chapterId, String chapterTitle) {
        this.owner = owner;
        this.zipName = zipName;
        this.chapterId = chapterId;
        this.chapterTitle = chapterTitle;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.unzipChapterPack(zipName, chapterId, chapterTitle);
    }
}
