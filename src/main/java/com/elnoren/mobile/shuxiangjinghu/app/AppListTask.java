/*
 * AppListTask loads the current user's app list through an AppCollectionManager, streams each
 * entry to a TaskCallback as progress, then hands over the whole list. The manager must be set
 * before the task runs with arguments, and refresh is passed on to getAppList. After the final
 * result is delivered the task drops its context and callback, so one instance serves one run.
 */
package com.elnoren.mobile.shuxiangjinghu.app;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.app.db.AppCollectionManager;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback;

import java.util.List;

public class AppListTask extends MyAsyncTask<Integer, AppInfo, List<AppInfo>> {
    private static final String TAG = AppListTask.class.getSimpleName();

    protected Context context;
    protected TaskCallback callback;
    protected AppCollectionManager appCollectionManager;
    /**
     * False by default; forwarded unchanged as the last argument of getAppList.
     */
    private boolean refresh = false;

    public AppListTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    protected List<AppInfo> doInBackground(Integer... params) {
        return loadApps(params);
    }

    /**
     * Null or empty params return null without touching the manager or the logged-in user.
     * Otherwise the list for the user's id and unit id is fetched, and each entry is published
     * until the task is cancelled. The full list is still returned after a cancel.
     */
    protected List<AppInfo> loadApps(Integer... params) {
        List<AppInfo> appList = null;
        if (params == null || params.length == 0) {
            return appList;
        }
        int[] paras = new int[params.length];
        for (int i = 0; i < params.length; i++) {
            paras[i] = params[i].intValue();
        }
        UserInfo userInfo = LoginManager.getInstance(context).getUserInfo();
        appList = appCollectionManager.getAppList(userInfo.getId(), userInfo.getUnitId(), refresh);
        if (appList != null && !appList.isEmpty()) {
            for (AppInfo appInfo : appList) {
                if (isCancelled()) {
                    break;
                }
                publishProgress(appInfo);
            }
        }
        return appList;
    }

    @Override
    protected void onProgressUpdate(AppInfo... values) {
        // Checked again here so that entries already published are not forwarded once the task is
        // cancelled.
        if (!isCancelled()) {
            AppInfo appInfo = values[0];
            if (callback != null) {
                callback.onUpdateProgress(appInfo);
            }
        }
    }

    @Override
    protected void onPostExecute(List<AppInfo> result) {
        super.onPostExecute(result);
        if (callback != null) {
            callback.onPostExecute(result);
        }
        context = null;
        callback = null;
    }

    @Override
    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public void setAppCollectionManager(
            AppCollectionManager appCollectionManager) {
        this.appCollectionManager = appCollectionManager;
    }

    public void setCollectionManager(AppCollectionManager appCollectionManager) {
        setAppCollectionManager(appCollectionManager);
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

}
