package com.elnoren.mobile.shuxiangjinghu.downloadcenter.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.elnoren.mobile.shuxiangjinghu.downloadspecial.ui.ChapterDownloadFragment;

/**
 * The download center: the download list of the activity's "parentId" (all downloads without
 * one). It reloads whenever a download elsewhere tells it (notifyRefresh, notifyDownloadChanged).
 */
public class DownloadCenterFragment extends ChapterDownloadFragment {

    public static final String ACTION_REFRESH =
            "com.elnoren.mobile.shuxiangjinghu.downloadcenter.REFRESH";

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadTasks();
        }
    };

    public static void notifyRefresh(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_REFRESH));
    }

    public static void notifyDownloadChanged(Context context) {
        notifyRefresh(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter(ACTION_REFRESH));
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onPause();
    }
}
