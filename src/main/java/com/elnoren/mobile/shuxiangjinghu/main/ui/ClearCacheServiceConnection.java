/*
 * When ClearCacheService connects, stores its binder on the activity, attaches the activity's
 * listener and asks for the cache sizes, which arrive later through that listener.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.mobile.shuxiangjinghu.settings.ClearCacheService;

class ClearCacheServiceConnection implements ServiceConnection {

    final ClearCacheActivity activity;

    ClearCacheServiceConnection(ClearCacheActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.clearCacheBinder = (ClearCacheService.ClearCacheBinder) service;
        activity.clearCacheBinder.setClearCacheListener(activity.clearCacheListener);
        // The listener is attached first so that the sizes this load reports have somewhere to go.
        activity.clearCacheBinder.loadCacheSize();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

}
