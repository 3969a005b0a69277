package com.elnoren.mobile.shuxiangjinghu.webapp;

import android.os.AsyncTask;

import com.fanzhou.task.TaskCallback;
import com.fanzhou.util.HttpUtils;

import org.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * A request a web-app protocol makes for the page: params[0] is the address; with form params
 * set it is a POST, else a GET. The callback gets the reply text (null when it failed).
 */
public class WebAppRequest extends AsyncTask<String, Void, String> {
    private TaskCallback callback;
    private List<NameValuePair> params = new ArrayList<NameValuePair>();

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public void setParams(List<NameValuePair> params) {
        this.params = params == null ? new ArrayList<NameValuePair>() : params;
    }

    /** Not started yet, or done: a new request may be made. */
    public boolean isIdle() {
        return getStatus() != Status.RUNNING;
    }

    public boolean isFinished() {
        return getStatus() == Status.FINISHED;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    protected String doInBackground(String... urls) {
        if (urls == null || urls.length == 0 || urls[0] == null) {
            return null;
        }
        return params.isEmpty() ? HttpUtils.getString(urls[0]) : HttpUtils.post(urls[0], params);
    }

    @Override
    protected void onPostExecute(String result) {
        if (callback != null) {
            callback.onPostExecute(result);
        }
    }
}
