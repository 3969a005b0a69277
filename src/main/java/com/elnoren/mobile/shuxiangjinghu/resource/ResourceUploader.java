/*
 * Sends the resource's content to the add-resource URL, built from owner, cataid, key and the
 * target folder cfid. The result code and message go to the callback on the main looper. onStart
 * runs on the calling thread before the request thread starts, and onResult follows once that
 * thread finishes.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Handler;
import android.os.Looper;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.fanzhou.util.HttpUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a resource to the user's resources on the server, in the folder cfid, and tells the
 * callback the result code (1 for done) and the server's message.
 */
public class ResourceUploader {

    public interface ResultCallback {
        void onStart();

        void onResult(int result, String msg);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void upload(final Resource resource, final long cfid, final ResultCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // These defaults, code 0 and the failure text, stay in place unless the server
                // gives a parsed answer.
                int result = 0;
                String msg = "添加失败";
                try {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    // A null content is sent as an empty string.
                    params.add(new BasicNameValuePair("content", resource.getContent() == null ? "" : resource.getContent()));
                    String response = HttpUtils.post(ApiUrls.getAddResourceUrl(resource.getOwner(), resource.getCataid(),
                            resource.getKey(), cfid, ""), params);
                    // A null response leaves code 0 and the default failure text.
                    if (response != null) {
                        JSONObject json = new JSONObject(response);
                        result = json.optInt("result");
                        // On result 1 the message is "msg", or a success text if that key is
                        // absent; otherwise it is "errorMsg", falling back to the failure text.
                        // For example, {"result":2} yields code 2 with the failure text.
                        msg = result == 1 ? json.optString("msg", "添加成功") : json.optString("errorMsg", msg);
                    }
                } catch (Exception e) {
                    // A failed request or an unparsable JSON answer keeps code 0 and the failure
                    // text.
                    e.printStackTrace();
                }
                final int code = result;
                final String message = msg;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback may be null; the upload still happens.
                        if (callback != null) {
                            callback.onResult(code, message);
                        }
                    }
                });
            }
        }).start();
    }
}
