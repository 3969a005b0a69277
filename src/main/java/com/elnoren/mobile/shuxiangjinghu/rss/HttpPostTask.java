package com.elnoren.mobile.shuxiangjinghu.rss;

import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.util.HttpUtils;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.util.List;

/**
 * Sends one request for a subscription action (a POST with the content when one is set, else a
 * GET) and hands the callback an Integer: 1 done, 0 failed, 2 not logged in, 3 exists already.
 */
public class HttpPostTask extends MyAsyncTask<String, Void, Integer> {

    public static final int RESULT_FAILED = 0;
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_UNLOGIN = 2;
    public static final int RESULT_EXISTS = 3;

    private TaskCallback callback;
    private List<NameValuePair> content;

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public void setContent(List<NameValuePair> content) {
        this.content = content;
    }

    public void start(String... params) {
        execute(params);
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    protected Integer doInBackground(String... params) {
        if (params == null || params.length == 0 || params[0] == null) {
            return RESULT_FAILED;
        }
        String text = content != null ? HttpUtils.post(params[0], content)
                : HttpUtils.get(params[0]);
        return parseResult(text);
    }

    /** The result code of a response: its "result" (or "status") field, 0 when unreadable. */
    static int parseResult(String text) {
        if (text == null) {
            return RESULT_FAILED;
        }
        try {
            JSONObject root = new JSONObject(text.trim());
            if (root.has("result")) {
                return root.optInt("result", RESULT_FAILED);
            }
            return root.optInt("status", RESULT_FAILED);
        } catch (Exception e) {
            return RESULT_FAILED;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (callback != null) {
            callback.onPostExecute(result);
        }
    }
}
