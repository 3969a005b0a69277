/*
 * subscribe starts the task, and doInBackground reads the logged-in user, then for each non-null
 * channel asks RssCollectionsManager to add it under the user's unit and id, sets addState to 2
 * and publishes it. onProgressUpdate passes each channel to the callback. Only adds the manager
 * reports true are counted, yet every non-null channel is marked and published.
 */
package com.elnoren.mobile.shuxiangjinghu.rss;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.rss.dao.RssCollectionsManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback;

/**
 * Subscribes the logged-in user to channels: stores each in the local collections and marks it
 * added (state 2). Each subscribed channel goes to the callback as progress; the result is the
 * number of channels newly subscribed.
 */
public class RssChannelSubscriber extends MyAsyncTask<RssChannelInfo, RssChannelInfo, Integer> {

    private final Context context;
    private final RssCollectionsManager collectionsManager;
    private TaskCallback callback;

    public RssChannelSubscriber(Context context, RssCollectionsManager collectionsManager) {
        // Keeps the application context, so the task holds no Activity.
        this.context = context.getApplicationContext();
        // Uses the shared manager when none is passed.
        this.collectionsManager = collectionsManager != null ? collectionsManager
                : RssCollectionsManager.getInstance(context);
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public void subscribe(RssChannelInfo... channels) {
        execute(channels);
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    protected Integer doInBackground(RssChannelInfo... channels) {
        UserInfo user = LoginManager.getInstance(context).getUserInfo();
        int count = 0;
        // With no user or no channels nothing is stored or published, and the callback gets 0.
        if (channels == null || user == null) {
            return count;
        }
        for (RssChannelInfo channel : channels) {
            if (channel == null) {
                continue;
            }
            if (collectionsManager.add(channel, user.getUnitId(), user.getId())) {
                count++;
            }
            // Set even when add returned false, so the list shows the channel as added either way.
            channel.setAddState(2);
            publishProgress(channel);
        }
        return count;
    }

    @Override
    protected void onProgressUpdate(RssChannelInfo... values) {
        if (callback != null) {
            // Each publish carries one channel, so only the first value is passed on.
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
