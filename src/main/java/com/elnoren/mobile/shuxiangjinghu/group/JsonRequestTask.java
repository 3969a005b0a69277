package com.elnoren.mobile.shuxiangjinghu.group;

import android.content.Context;

import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.util.HttpUtils;

/**
 * Base of the group tasks that GET a server URL and parse the JSON answer on a worker thread;
 * the callback hears about the start, the progress and the parsed result.
 */
abstract class JsonRequestTask<R> extends MyAsyncTask<String, Object, R> {
    protected final Context context;
    protected TaskCallback callback;

    JsonRequestTask(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public void setListener(TaskCallback callback) {
        this.callback = callback;
    }

    public void setTaskListener(TaskCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    protected R doInBackground(String... urls) {
        String body = urls == null || urls.length == 0 ? null : HttpUtils.get(urls[0]);
        return parse(body, urls);
    }

    /** The answer to the first URL (null when there was none); the other URLs as the task needs. */
    protected abstract R parse(String body, String[] urls);

    @Override
    protected void onProgressUpdate(Object... values) {
        if (callback != null) {
            callback.onUpdateProgress(values);
        }
    }

    @Override
    protected void onPostExecute(R result) {
        if (callback != null) {
            callback.onPostExecute(result);
        }
    }
}
