package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.AtToInfo;
import com.fanzhou.common.ImageItem;

import org.apache.http.entity.mime.MultipartEntity;

import java.util.List;

/**
 * Builds the reply request off the main thread (text, compressed images, attachments), then
 * starts the reply loader with it on the main thread; a failure to build is reported as a failed
 * send.
 */
class SendReplyRunnable implements Runnable {
    final AbstractReplyActivity activity;
    final List<ImageItem> images;
    final String content;
    final String atText;
    final List<Attachment> attachments;
    final List<AtToInfo> atList;

    SendReplyRunnable(AbstractReplyActivity activity, List<ImageItem> images, String content,
                      String atText, List<Attachment> attachments, List<AtToInfo> atList) {
        this.activity = activity;
        this.images = images;
        this.content = content;
        this.atText = atText;
        this.attachments = attachments;
        this.atList = atList;
    }

    @Override
    public void run() {
        final MultipartEntity entity = new MultipartEntity();
        try {
            activity.addContentParts(entity, content, atText);
            if (images != null) {
                activity.addImageParts(entity, images);
            }
            activity.addAttachmentPart(entity, attachments);
        } catch (final Exception e) {
            e.printStackTrace();
            activity.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    activity.onSendFailed("回复发送失败");
                }
            });
            return;
        }
        activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                Bundle args = new Bundle();
                // getTitleText gives the address the reply is posted to.
                args.putString("url", activity.getTitleText());
                activity.loaderManager.initLoader(AbstractReplyActivity.REPLY_LOADER_ID, args,
                        activity.new ReplyLoaderCallback(entity, content, atList, attachments));
            }
        });
    }
}
