package com.elnoren.mobile.shuxiangjinghu.notify;

import android.os.AsyncTask;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.util.HttpUtils;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.File;
import java.nio.charset.Charset;

/**
 * Publishes the notice held by params[0]: its fields as UTF-8 form parts and each existing image
 * file as a "files" part. The callback receives the server's reply text, or null when the request
 * failed or was aborted.
 */
public class PublishTask extends AsyncTask<NoticeInfoHolder, Void, String> {
    private TaskCallback callback;

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    /**
     * Stops the task and drops the callback, so a late result reaches no one.
     */
    public void abort() {
        callback = null;
        cancel(true);
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    protected String doInBackground(NoticeInfoHolder... params) {
        NoticeInfoHolder holder = params[0];
        try {
            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            for (NameValuePair pair : holder.toParams()) {
                entity.addPart(pair.getName(), new StringBody(pair.getValue(), Charset.forName("UTF-8")));
            }
            String[] images = holder.getImages();
            if (images != null) {
                for (String path : images) {
                    if (path != null && new File(path).exists()) {
                        entity.addPart("files", new FileBody(new File(path)));
                    }
                }
            }
            if (isCancelled()) {
                return null;
            }
            return HttpUtils.post(ApiUrls.getCreateNoticeUrl(), entity);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (callback != null) {
            callback.onPostExecute(result);
        }
    }
}
