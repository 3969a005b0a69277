/*
 * Builds the multipart body for editing a reply, on the background thread started by
 * sendEditedReply. Server images are listed by URL in files_url, each followed by a semicolon,
 * while newly picked images are compressed and attached as files parts. The text fields content
 * and, when not blank, atTo are added as UTF-8 string parts. Any exception posts
 * ShowEditErrorRunnable to the fragment's handler; otherwise ReplyAttachmentsLoader is posted with
 * the finished entity.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import com.fanzhou.util.StringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

class ReplyPostRunnable implements Runnable {
    final ReplyFragment fragment;

    ReplyPostRunnable(ReplyFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
    	MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        List<NameValuePair> params = buildParams();
        try {
            String fileUrls = "";
            if (!this.fragment.selectedImages.isEmpty()) {
                fileUrls = "";
                for (int i = 0; i < this.fragment.selectedImages.size(); i++) {
                	if (fragment.selectedImages.get(i).isFromServer()) {
                		 // For example, two server images a and b give a;b;.
                		 fileUrls = fileUrls + fragment.selectedImages.get(i).getImgUrl() + ";";
					}else{
                        // Compression runs here, off the main thread, because it decodes and
                        // rewrites the whole bitmap.
                        String path = 	fragment.compressImage(fragment.selectedImages.get(i).getImagePath());
                        if (!StringUtils.isEmpty(path)) {
                            File file = new File(path);
                            // A missing compressed file is skipped without error, so that image is
                            // not sent.
                            if (file.exists())
                            	entity.addPart("files", new FileBody(file));
                        }
					}
                }
            }
            // With no server images, files_url is sent as a lone semicolon rather than empty.
            if (StringUtils.isEmpty(fileUrls))
                fileUrls = ";";
            params.add(new BasicNameValuePair("files_url", fileUrls));
             // String parts follow the file parts; an encoding failure here lands in the catch
             // below.
             addParams(entity, params);
        } catch (Exception e) {
            e.printStackTrace();
            fragment.handler.post(new ShowEditErrorRunnable(this));
            return;
        }
        fragment.handler.post(new ReplyAttachmentsLoader(this, entity));
    }

    private List<NameValuePair> buildParams() {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("content", this.fragment.replyEdit.getReplyContent()));
        String atTo = this.fragment.replyEdit.getAtToNameJsonString();
        if (!StringUtils.isBlank(atTo))
            params.add(new BasicNameValuePair("atTo", atTo));
        return params;
    }

    private void addParams(MultipartEntity entity,  List<NameValuePair> params) throws UnsupportedEncodingException {
        Iterator<NameValuePair> iterator = params.iterator();
        while (iterator.hasNext()) {
            NameValuePair param = iterator.next();
            entity.addPart(param.getName(), new StringBody(param.getValue(), Charset.forName("UTF-8")));
        }
    }
}
