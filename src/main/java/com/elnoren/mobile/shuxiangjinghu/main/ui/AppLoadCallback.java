/*
 * Callback for AppListTask that rebuilds the fragment's shared appList. The list is emptied before
 * the task runs, then refilled with the loaded apps plus a trailing null cell, and the grid is
 * redrawn.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import java.util.List;

import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.fanzhou.task.TaskCallback;

class AppLoadCallback implements TaskCallback {
    
    final SubscriptionFragment fragment;

    AppLoadCallback(SubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute() {
        fragment.appList.clear();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onPostExecute(Object result) {
        // A null result or a destroyed view adds no apps, so the list ends up holding only the
        // trailing null.
        if (!fragment.isViewDestroyed() && result != null) {
            fragment.appList.addAll((List<AppInfo>) result);
            
            // a null entry is kept as the trailing grid cell
            fragment.appList.add(null);
            fragment.refreshGrid();
        } else {
            fragment.appList.add(null);
            fragment.refreshGrid();
        }
    }

    @Override
    public void onUpdateProgress(Object v) {
    
    }
}
