/*
 * Background task that parses the category list from the fixed ApiUrls2.resourceCataListUrl, so it
 * takes no parameters. Each parsed RssCataInfo is published on its own and reaches the listener's
 * onUpdateProgress on the UI thread in list order. A single onPostExecute follows, and its result
 * is always null because doInBackground returns null. The listener must be set before execution,
 * since it is first read in onPreExecute.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls2;
import com.elnoren.mobile.shuxiangjinghu.rss.RssCataInfo;
import com.elnoren.mobile.shuxiangjinghu.rss.RssParser;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback;

import java.util.ArrayList;
import java.util.List;

public class CataLoadTask extends MyAsyncTask<Void, RssCataInfo, Void> {

    public final static String STATUS_MINUS_1 = "-1";

    public final static String STATUS_MINUS_2 = "-2";

    public final static String STATUS_MINUS_3 = "-3";

    public final static String STATUS_MINUS_4 = "-4";

    private TaskCallback listener;

    public CataLoadTask(Context context) {
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        List<RssCataInfo> cataInfos = new ArrayList<>();
        RssParser.parseCataList(ApiUrls2.resourceCataListUrl, cataInfos);
        if (cataInfos != null) {
            for (int i = 0; i < cataInfos.size(); i++) {
                RssCataInfo info = cataInfos.get(i);
                publishProgress(info);
            }
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(RssCataInfo... values) {
        // Categories published after the task is cancelled are dropped instead of being forwarded.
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
        // After completion the task holds no listener reference.
        listener = null;
    }

    @Override
    public void setListener(TaskCallback listener) {
        this.listener = listener;
    }
}
