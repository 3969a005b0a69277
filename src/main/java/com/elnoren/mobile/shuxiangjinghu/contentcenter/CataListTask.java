/*
 * Background task that fetches a category list from the URL given as its first parameter and
 * passes each parsed RssCataInfo to a TaskCallback, one at a time, on the UI thread. The listener
 * gets onPreExecute, then one onUpdateProgress per category in list order, then onPostExecute with
 * a null result, so setListener must be called before the task runs.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.rss.RssCataInfo;
import com.elnoren.mobile.shuxiangjinghu.rss.RssParser;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback;

import java.util.ArrayList;
import java.util.List;

public class CataListTask extends MyAsyncTask<String, RssCataInfo, Void> {

    private TaskCallback listener;

    public CataListTask(Context context) {
    }

    public CataListTask() {
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        // A null URL skips parsing, so nothing is published, but the listener still receives
        // onPostExecute.
        String url = params[0];
        if (url != null) {
            List<RssCataInfo> cataItems = new ArrayList<>();
            RssParser.parseCataList(url, cataItems);
            if (cataItems != null) {
                for (RssCataInfo cataInfo : cataItems) {
                    publishProgress(cataInfo);
                }
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(RssCataInfo... values) {
        if (!isCancelled() && listener != null) {
            listener.onUpdateProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onPostExecute(result);
        }
        // After completion the task keeps no listener reference, so a finished task delivers no
        // further callbacks.
        listener = null;
    }

    @Override
    public void setListener(TaskCallback listener) {
        this.listener = listener;
    }
}
