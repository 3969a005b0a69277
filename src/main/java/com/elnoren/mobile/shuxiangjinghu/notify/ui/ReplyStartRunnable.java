package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import com.fanzhou.common.ImageItem;
import com.fanzhou.util.StringUtils;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.File;
import java.nio.charset.Charset;

/**
 * Builds a new notice reply off the main thread: the text, the mentions and each picked image,
 * compressed, as a "files" part. The request itself is started on the main thread by
 * ReplyUrlLoaderRunnable; any failure here shows the post error instead.
 */
class ReplyStartRunnable implements Runnable {
    final ReplyFragment fragment;

    ReplyStartRunnable(ReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        try {
            Charset utf8 = Charset.forName("UTF-8");
            entity.addPart("content", new StringBody(fragment.replyEdit.getReplyContent(), utf8));
            String atTo = fragment.replyEdit.getAtToNameJsonString();
            if (!StringUtils.isBlank(atTo)) {
                entity.addPart("atTo", new StringBody(atTo, utf8));
            }
            for (ImageItem item : fragment.selectedImages) {
                String path = fragment.compressImage(item.getImagePath());
                if (!StringUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        entity.addPart("files", new FileBody(file));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.handler.post(new ShowPostErrorRunnable(this));
            return;
        }
        fragment.handler.post(new ReplyUrlLoaderRunnable(this, entity));
    }
}
