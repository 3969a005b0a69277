/*
 * Builds one multipart POST on a background thread and passes the server's reply string to a
 * listener on the main thread. The constructor captures every input, doInBackground assembles the
 * parts in a fixed order and sends them through HttpUtils.post, and onPostExecute forwards the
 * result. Any exception while building or sending the request becomes a null result, so the
 * listener sees one value for every outcome.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.os.AsyncTask;

import com.fanzhou.common.ImageItem;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.util.HttpUtils;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;

/**
 * Posts a forward to the forward address: title, content, the source and destinations as JSON,
 * images already on the server as "files_url" (joined by ";") and local images as "files" parts.
 * Hands on the reply text, or null when the request failed.
 */
class ForwardPublishTask extends AsyncTask<Void, Void, String> {
    interface Listener {
        void onResult(String json);
    }

    private final String url;
    private final String title;
    private final String content;
    private final Object sourceInfo;
    private final Object destinationInfo;
    private final List<ImageItem> images;
    private final Listener listener;

    ForwardPublishTask(String url, String title, String content, Object sourceInfo, Object destinationInfo,
                       List<ImageItem> images, Listener listener) {
        this.url = url;
        this.title = title;
        this.content = content;
        this.sourceInfo = sourceInfo;
        this.destinationInfo = destinationInfo;
        this.images = images;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            Charset utf8 = Charset.forName("UTF-8");
            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            // A null title or content is sent as an empty string rather than left out, so both
            // parts are always present.
            entity.addPart("title", new StringBody(title == null ? "" : title, utf8));
            entity.addPart("content", new StringBody(content == null ? "" : content, utf8));
            entity.addPart("sourceInfo", new StringBody(JsonHelper.getInstance().toJson(sourceInfo), utf8));
            entity.addPart("destinationInfo", new StringBody(JsonHelper.getInstance().toJson(destinationInfo), utf8));
            // Images already on the server are collected as URLs, each followed by ';', so two
            // such images give "a;b;" with a trailing separator.
            StringBuilder urls = new StringBuilder();
            if (images != null) {
                for (ImageItem item : images) {
                    if (item.isFromServer()) {
                        urls.append(item.getImgUrl()).append(';');
                    } else if (item.getImagePath() != null && new File(item.getImagePath()).exists()) {
                        entity.addPart("files", new FileBody(new File(item.getImagePath())));
                    }
                }
            }
            // The files_url part is added only when at least one server image was found.
            if (urls.length() > 0) {
                entity.addPart("files_url", new StringBody(urls.toString(), utf8));
            }
            return HttpUtils.post(url, entity);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String json) {
        // Runs on the main thread; the listener is called without a null check, so it must be
        // supplied.
        listener.onResult(json);
    }
}
