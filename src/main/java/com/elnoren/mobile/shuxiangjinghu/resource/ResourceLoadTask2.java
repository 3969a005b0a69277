/*
 * Runs resource loading as a background task and reports a Boolean outcome to an optional
 * callback. The first parameter is the user id, and nothing is loaded unless ResourceSyncManager
 * reports the data as synced. With forceRefresh set, the task counts controls at most once per
 * logged-in user, remembered by a flag in private preferences; otherwise it loads resources for
 * the user id. The result is whatever the loader reports, except false when a forced refresh was
 * already done.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.Context;

import java.util.Arrays;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.task.MyAsyncTask;

/**
 * 资源加载任务
 */
public class ResourceLoadTask2 extends MyAsyncTask {

    public interface ResultCallback {
        void onResult(boolean success);
    }

	private String prefsName = "resource_control";

	private String loadStatusKeyPrefix = "load_status_";

    private boolean forceRefresh;

    private Context appContext;

    private boolean clearCache;

    private ResultCallback callback;

    private ResourceLoader loader;

    public ResourceLoadTask2(Context context) {
        this(context, false);
    }

    public ResourceLoadTask2(Context context, boolean clearCache) {
        this.appContext = context.getApplicationContext();
        this.clearCache = clearCache;
        this.loader = new ResourceLoader();
        this.loader.setLocalMode(clearCache);
    }

    private void markLoaded(Context context) {
        if (context != null) {
            UserInfo user = LoginManager.getInstance(context).getCurrentUser();
            // The flag key is the prefix plus the user id, so user 42 gets the key load_status_42.
            context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                    .edit().putBoolean(loadStatusKeyPrefix + user.getId(), true)
                    .commit();
        }
    }

    private boolean hasLoaded(Context context) {
        if (context != null) {
            // A logged-out user counts as already loaded, so a forced refresh then returns false
            // without counting.
            if (!LoginManager.getInstance(context).isLoggedIn()) {
                return true;
            }
            UserInfo user = LoginManager.getInstance(context).getCurrentUser();
            return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                    .getBoolean(loadStatusKeyPrefix + user.getId(), false);
        }
        return false;
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }


    @Override
    protected Object runInBackground(Object[] items) {
        // Copies the parameters into a String[]; a non-String element makes Arrays.copyOf throw
        // ArrayStoreException.
        return loadResources(items == null ? null : Arrays.copyOf(items, items.length, String[].class));
    }

    protected Boolean loadResources(String... items) {
        // Without parameters, the user id defaults to "-1".
        String uid = "-1";
        if (items != null && items.length > 0) {
            uid = items[0];
        }
        if (ResourceSyncManager.getInstance().isSynced(appContext)) {
            if (forceRefresh) {
                if (hasLoaded(appContext)) {
                    return false;
                }
                loader.countControls(appContext);
                markLoaded(appContext);
            } else {
                loader.loadResources(appContext, uid);
            }
        }
		return loader.isLoaded();
    }

    @Override
    protected void onTaskResult(Object result) {
        notifyResult((Boolean) result);
    }

    protected void notifyResult(Boolean result) {
        // The base handling runs before the callback, which receives the unboxed result.
        super.onTaskResult(result);
        if (callback != null) {
            callback.onResult(result);
        }
    }

    public void setResultListener(ResultCallback callback) {
        this.callback = callback;
    }
}
