/*
 * Retries the topic package unzip when the positive button of the unzip-failure dialog is pressed.
 * It calls back into the owning TopicTurnPageProtocol with the same zip path, chapter id and title
 * it was built with.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.content.DialogInterface;

class ConfirmRetryListener implements android.content.DialogInterface.OnClickListener {
    final TopicTurnPageProtocol owner;
    final String zipFilePath;
    final String chapterId;
    final String title;

    ConfirmRetryListener(TopicTurnPageProtocol owner, String zipFilePath, String chapterId, String title) {
        this.owner = owner;
        this.zipFilePath = zipFilePath;
        this.chapterId = chapterId;
        this.title = title;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.unzipTopic(zipFilePath, chapterId, title);
    }
}
