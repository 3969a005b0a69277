/*
 * SaveAppTask stamps an AppInfo with the logged-in user's id and unit id. It then stores the entry
 * through an AppCollectionManager, unless an entry with the same aid already exists for that user
 * and unit. On completion the callback receives a null result, and the task releases its context
 * and callback.
 */
package com.elnoren.mobile.shuxiangjinghu.app;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.app.db.AppCollectionManager;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback;

public class SaveAppTask extends MyAsyncTask<AppInfo, Integer, Void> {
    private Context context;
    private TaskCallback callback;
    private AppCollectionManager appCollectionManager;


    public SaveAppTask(Context context, AppCollectionManager appCollectionManager) {
        this.context = context;
        this.appCollectionManager = appCollectionManager;
    }

    @Override
    protected Void doInBackground(AppInfo... params) {
        return doSave(params);
    }

    /**
     * Only params[0] is read, so at least one argument must be passed, and a null entry is
     * skipped. The owner and unit fields are set on the caller's object even when the save is
     * skipped as a duplicate.
     */
    protected Void doSave(AppInfo... params) {
        AppInfo appInfo = params[0];
        if (appInfo != null) {
            UserInfo userInfo = LoginManager.getInstance(context).getUserInfo();
            appInfo.setOwner(userInfo.getId());
            appInfo.setUnitId(userInfo.getUnitId());
            if (!appCollectionManager.exists(appInfo.getAid(), userInfo.getId(), userInfo.getUnitId())) {
                appCollectionManager.save(appInfo);
            }
        }
        return null;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void result) {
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
}
