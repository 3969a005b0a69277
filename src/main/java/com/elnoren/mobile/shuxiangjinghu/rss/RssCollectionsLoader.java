/*
 * Finds the logged-in user in the background, reads that user's subscriptions for their unit,
 * filters them by resource type and publishes each match. The callback gets onPreExecute, then one
 * onUpdateProgress per channel on the UI thread, then onPostExecute with the number published. Set
 * the callback, and optionally a manager, before start.
 */
package com.elnoren.mobile.shuxiangjinghu.rss;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.rss.dao.RssCollectionsManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback;

import java.util.List;

/**
 * Loads the logged-in user's subscriptions and hands each to the callback as progress. The
 * optional param is a resource type: only channels of that type are loaded (0 or none: all).
 */
public class RssCollectionsLoader extends MyAsyncTask<Integer, RssCollectionsInfo, Integer> {

    private final Context context;
    private TaskCallback callback;
    private RssCollectionsManager collectionsManager;

    public RssCollectionsLoader(Context context) {
        // Keeps the application context, so a running task holds no activity.
        this.context = context.getApplicationContext();
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public void setCollectionsManager(RssCollectionsManager collectionsManager) {
        this.collectionsManager = collectionsManager;
    }

    public void start(Integer... params) {
        execute(params);
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        // A missing, empty or null param becomes 0, which turns the type filter off.
        int type = (params != null && params.length > 0 && params[0] != null) ? params[0] : 0;
        if (collectionsManager == null) {
            // Without an injected manager, the shared singleton is used.
            collectionsManager = RssCollectionsManager.getInstance(context);
        }
        UserInfo user = LoginManager.getInstance(context).getUserInfo();
        if (user == null) {
            // With no logged-in user nothing is published, and the callback gets 0.
            return 0;
        }
        List<RssCollectionsInfo> list = collectionsManager.getCollections(user.getUnitId(),
                user.getId());
        int count = 0;
        for (RssCollectionsInfo info : list) {
            if (isCancelled()) {
                break;
            }
            // With type 2 and stored types 1, 2, 2, 3, the two type-2 channels are published and 2
            // is returned.
            if (type == 0 || info.getResourceType() == type) {
                publishProgress(info);
                count++;
            }
        }
        return count;
    }

    @Override
    protected void onProgressUpdate(RssCollectionsInfo... values) {
        // Drops progress that reaches the UI thread after a cancel, because items may already be
        // queued.
        if (callback != null && !isCancelled()) {
            callback.onUpdateProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (callback != null) {
            callback.onPostExecute(result);
        }
    }
}
