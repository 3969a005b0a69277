package com.elnoren.mobile.shuxiangjinghu.notify;

import android.os.AsyncTask;

import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TMsg;
import com.fanzhou.to.TParser;
import com.fanzhou.util.HttpUtils;

/**
 * Requests params[0], the delete URL of a notice, and hands the callback the reply as a
 * TMsg&lt;String&gt; (result, msg, errorMsg), or null when there was no reply.
 */
public class DeleteNoticeTask extends AsyncTask<String, Void, TMsg<String>> {
    private TaskCallback callback;

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    protected TMsg<String> doInBackground(String... params) {
        String json = HttpUtils.getString(params[0]);
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return TParser.toTMsg(json, String.class, false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(TMsg<String> result) {
        if (callback != null) {
            callback.onPostExecute(result);
        }
    }
}
