/*
 * Receives UnzipTask events for one topic unzip and drives the owning TopicTurnPageProtocol.
 * onStart shows the wait dialog. onSuccess moves the images, opens the chapter's
 * course_detail.html and closes the dialog, while onFailure offers a retry dialog before closing
 * it. Progress updates are ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadPaths;
import com.elnoren.mobile.shuxiangjinghu.util.UnzipTask;

import java.io.File;

class UnzipProgressCallback implements UnzipTask.FileTransferListener {
    final TopicTurnPageProtocol owner;
    final ConfirmDialog dialog;
    final String chapterId;
    final String title;
    final String zipFilePath;

    UnzipProgressCallback(TopicTurnPageProtocol owner, ConfirmDialog dialog, String chapterId, String title, String zipFilePath) {
        this.owner = owner;
        this.dialog = dialog;
        this.chapterId = chapterId;
        this.title = title;
        this.zipFilePath = zipFilePath;
    }

    @Override
    public void onProgress(int percent) {
    }

    @Override
    public void onFailure() {
        owner.showUnzipFailureDialog(zipFilePath, chapterId, title);
        dialog.dismiss();
    }

    @Override
    public void onSuccess(File[] files) {
        // copyImagesFrom runs before showPage, so the image move is finished before the page
        // starts loading.
        owner.copyImagesFrom(chapterId);
        owner.showPage(DownloadPaths.ROOT_PATH + File.separator + chapterId + File.separator + "course_detail.html", title);
        dialog.dismiss();
    }

    @Override
    public void onStart() {
        dialog.show();
    }
}
