/*
 * Sends a form POST to the page-supplied URL on a worker thread. Each top-level key of the
 * post-data JSON becomes one form field. The outcome is posted to the UI thread through
 * PostUrlResultNotifier, which calls the executor's sendResult.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.HttpUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类指的是url 以post方式访问的处理类
 */
class PostUrlTask implements Runnable {

    final OpenUrlProtocolExecutor owner;
    final WebViewerParams params;
    /**
     * 1 means success and 0 means failure; sendResult adds errorMessage only when this is 0.
     */
    int resultCode;
    String errorMessage;

    PostUrlTask(OpenUrlProtocolExecutor activity,
                WebViewerParams params) {
        this.owner = activity;
        this.params = params;
        this.resultCode = 1;
        // Starts as success; only a JSON error in run changes these two fields.
        this.errorMessage = "未知网络异常";
    }

    public void run() {
        try {
            JSONObject jsonObject = new JSONObject(params.getPostData());
            // This local list shadows the params field, which is why the URL below is read through
            // this.params.
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // getString turns each value into text, so {"a":1,"b":true} becomes the fields a=1
                // and b=true.
                String value = jsonObject.getString(key);
                params.add(new BasicNameValuePair(key, value));
            }
            HttpUtils.postForm(this.params.getUrl(), params, false, true);
        } catch (JSONException e) {
            e.printStackTrace();
            this.resultCode = 0;
            this.errorMessage = ErrorUtils.getMessage(owner.getActivity(), e);
        }
        // Always reached, so the page gets one callback for each request.
        owner.getActivity().runOnUiThread(new PostUrlResultNotifier(this));
    }
}
