/*
 * Ties one unzip run to the fragment's UI: the progress dialog opens when unzipping starts and
 * closes on finish or failure. On success the stray image files are moved into the images folder
 * before the local chapter page is opened, so the page finds them; on failure the fragment offers
 * a retry with the archive path.
 */
package com.elnoren.mobile.shuxiangjinghu.downloadspecial.ui;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.util.UnzipTask;

import java.io.File;

class UnzipListener implements UnzipTask.FileTransferListener {
    final ChapterDownloadFragment owner;
    final ConfirmDialog dialog;
    final String chapterId;
    final String chapterTitle;
    final String zipPath;

    UnzipListener(ChapterDownloadFragment owner, ConfirmDialog dialog, String chapterId, String chapterTitle, String zipPath) {
        this.owner = owner;
        this.dialog = dialog;
        this.chapterId = chapterId;
        this.chapterTitle = chapterTitle;
        this.zipPath = zipPath;
    }

    @Override
    public void onUnzipStart() {
        dialog.show();
    }

    @Override
    public void onUnzipProgress(int percent) {
    }

    @Override
    public void onUnzipFinish(File[] files) {
        owner.moveImagesFromDir(chapterId);
        owner.openLocalChapter(chapterId, chapterTitle);
        dialog.dismiss();
    }

    @Override
    public void onUnzipFailed() {
        owner.showUnzipFailed(zipPath, chapterId, chapterTitle);
        dialog.dismiss();
    }
}
