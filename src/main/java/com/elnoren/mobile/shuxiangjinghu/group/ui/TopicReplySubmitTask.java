/*
 * Runnable that builds the multipart request body for a reply and reports the outcome through the
 * activity's handler. Image, text and attachment parts are added in that order. Any exception
 * stops the build and posts TopicReplyFailureNotifier. Otherwise TopicReplyResultNotifier is
 * posted with the finished entity so the upload loader can start.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import java.util.List;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * 回复提交
 */
class TopicReplySubmitTask implements Runnable {

    final TopicReplyEditorActivity activity;
    final List images;
    final String content;
    final String subject;
    final List attachments;
    final List mentions;

    TopicReplySubmitTask(TopicReplyEditorActivity activity, List images, String content,
                         String subject, List attachments, List mentions) {
        this.activity = activity;
        this.images = images;
        this.content = content;
        this.subject = subject;
        this.attachments = attachments;
        this.mentions = mentions;
    }

    @Override
    public void run() {
        // Browser-compatible multipart mode, as used for an HTML form upload.
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        try {
            activity.addImageParts(entity, images);
            activity.addTextParts(entity, content, subject);
            activity.addAttachmentPart(entity, attachments);
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.post(new TopicReplyFailureNotifier(this));
            return;
        }
        // Posting to the handler runs the loader start on the handler's thread and not on the
        // thread running this task.
        activity.handler.post(new TopicReplyResultNotifier(this, entity));
    }
}
