package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;

import java.io.File;

/**
 * After an attachment was saved to targetFile, records the local path and adds it to the
 * gallery (MediaScanThread).
 */
public class AttachmentFileSaver {
    final Context context;
    final Attachment attachment;
    final File targetFile;

    public AttachmentFileSaver(Context context, Attachment attachment, File targetFile) {
        this.context = context.getApplicationContext();
        this.attachment = attachment;
        this.targetFile = targetFile;
    }

    public void onSaved() {
        new MediaScanThread(this).start();
    }
}
