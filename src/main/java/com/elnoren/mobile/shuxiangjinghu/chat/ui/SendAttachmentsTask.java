package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.AsyncTask;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;

import java.util.List;

/**
 * Sends the attachments one after another, 100 ms apart so that they keep their order in the
 * chat. Each one is handed to the activity on the main thread.
 */
class SendAttachmentsTask extends AsyncTask<Void, Attachment, Void> {

    final ChattingActivity activity;
    final List<Attachment> attachments;

    SendAttachmentsTask(ChattingActivity activity, List<Attachment> attachments) {
        this.activity = activity;
        this.attachments = attachments;
    }

    @Override
    protected Void doInBackground(Void... params) {
        for (Attachment attachment : attachments) {
            publishProgress(attachment);
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                break;
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Attachment... values) {
        if (!activity.isFinishing()) {
            activity.sendAttachment(values[0]);
        }
    }
}
