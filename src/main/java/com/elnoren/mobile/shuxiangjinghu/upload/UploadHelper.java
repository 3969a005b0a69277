/*
 * Posts files as multipart "file" parts to the upload address and reduces each server reply to the
 * JSON text of its "data" object, or null on any failure. uploadImages runs this for a list on a
 * background task and reports to the listener from onPostExecute; uploadFile does one file on the
 * calling thread and parses the text back into a JSONObject.
 */
package com.elnoren.mobile.shuxiangjinghu.upload;

import android.content.Context;
import android.os.AsyncTask;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.support.FileUploader;
import com.fanzhou.util.HttpUtils;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads pictures one after another to the upload address; the listener gets, in order, what the
 * server answered for each (its "data" object as JSON), or the failure.
 */
public class UploadHelper {

    public static void uploadImages(Context context, final List<String> paths,
            final FileUploader.UploadListener listener) {
        new AsyncTask<Void, Void, List<String>>() {
            @Override
            protected List<String> doInBackground(Void... params) {
                List<String> results = new ArrayList<>();
                for (String path : paths) {
                    // Stops at the first failed file: later paths are not tried, and the listener
                    // gets only the failure message, not the results already gathered.
                    String result = upload(new File(path));
                    if (result == null) {
                        return null;
                    }
                    results.add(result);
                }
                // An empty path list yields an empty result list, which is reported as success.
                return results;
            }

            @Override
            protected void onPostExecute(List<String> results) {
                if (results == null) {
                    listener.onUploadFailed("图片上传失败");
                } else {
                    listener.onUploaded(results);
                }
            }
        }.execute();
    }

    /**
     * Uploads one file; the server's "data" object (or its whole reply without one) when the server
     * took it, else null.
     */
    public static JSONObject uploadFile(File file) {
        String result = upload(file);
        if (result == null) {
            return null;
        }
        try {
            return new JSONObject(result);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null when the file is missing, the reply is empty or not JSON, its "result" is not 1, or the
     * post throws; for {"result":1,"data":{...}} it returns the inner object's text, for
     * {"result":1} the whole reply.
     */
    static String upload(File file) {
        if (!file.exists()) {
            return null;
        }
        try {
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("file", new FileBody(file));
            String reply = HttpUtils.post(ApiUrls.getUploadUrl(), entity);
            if (reply == null || reply.length() == 0) {
                return null;
            }
            JSONObject json = new JSONObject(reply);
            if (json.optInt("result", 0) != 1) {
                return null;
            }
            JSONObject data = json.optJSONObject("data");
            return data != null ? data.toString() : json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
