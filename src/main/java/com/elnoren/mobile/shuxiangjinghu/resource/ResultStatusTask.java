/*
 * Async task that fetches a URL, optionally from cache, and reduces the JSON reply to a one-entry
 * SparseArray keyed by its result code. The request runs in doInBackground, which also keeps the
 * raw reply in a field. onPreExecute tells both callbacks that work began. onPostExecute then
 * gives the array to the TaskCallback and the raw reply, parsed as a KeyValue, to the
 * ResultCallback. Callbacks must be set before executeTask, because they are cleared once the
 * result has been delivered.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.util.SparseArray;

import com.elnoren.mobile.shuxiangjinghu.resource.ui2.KeyValue;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultStatusTask extends MyAsyncTask {

    /** Told when the request starts and given the answer's values (null for no answer). */
    public interface ResultCallback {
        void onTaskStart();

        String getCacheKey(Object param);

        void onTaskFinish(KeyValue keyValue);
    }

    private boolean useCache;

    private ResultCallback resultCallback;

    /**
     * Raw reply saved by the background step for deliverResult to parse; it stays null when the
     * request returned nothing.
     */
    private String response;

    private TaskCallback callback;

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((SparseArray<String>) result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The Object array is copied into a String array, so every parameter must be a String or
        // the copy throws ArrayStoreException.
        return parseResponse(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    protected SparseArray<String> parseResponse(String... params) {
        if (null == params) {
            throw new NullPointerException("params must not be null ... ");
        }

        SparseArray<String> result = null;

        // Only params[0] is read, so an empty array fails here.
        String url = params[0];

        String response = HttpUtils.getContent(url, useCache);
        this.response = response;

        if (null != response) {
            result = new SparseArray<String>();
            try {
                JSONObject jData = new JSONObject(response);
                // A missing or non-numeric result field counts as 0 and takes the error branch.
                // For example, {"result":1,"msg":"ok"} yields key 1 mapped to ok, and
                // {"errorMsg":"x"} yields key 0 mapped to x.
                int iResult = jData.optInt("result", 0);
                if (iResult == 1) {
                    String msg = jData.optString("msg");
                    result.put(iResult, msg);
                } else {
                    String errorMsg = jData.optString("errorMsg");
                    result.put(iResult, errorMsg);
                }
            } catch (JSONException e) {
                // Unparseable JSON leaves the array empty, whereas no reply at all returns null.
                e.printStackTrace();
            }
        }

        return result;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
        if (resultCallback != null) {
            resultCallback.onTaskStart();
        }
    }

    protected void deliverResult(SparseArray<String> data) {
        if (callback != null) {
            callback.onPostExecute(data);
        }
        if (resultCallback != null) {
            resultCallback.onTaskFinish(response == null ? null : KeyValue.parse(response));
        }
        // Dropping the callbacks after delivery means each result reaches them at most once.
        callback = null;
        resultCallback = null;
    }

    @Override
    public void setTaskCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public void setTaskListener(TaskCallback callback) {
        setTaskCallback(callback);
    }

    /** Starts the request; params[0] is the URL. */
    public void executeTask(String... params) {
        execute((Object[]) params);
    }

    public void setCallback(ResultCallback callback) {
        this.resultCallback = callback;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

}
