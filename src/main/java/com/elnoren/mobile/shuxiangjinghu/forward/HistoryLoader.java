/*
 * Loads up to HISTORY_LIMIT forward-history entries, drops those without a target, and hands the
 * list to a HistoryUiUpdater on the UI thread.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.group.ForwardHistory;

import java.util.List;

class HistoryLoader implements Runnable{
    final ForwardActivity activity;
    final Context context;
    HistoryLoader(ForwardActivity activity, Context context){
        this.activity = activity;
        this.context = context;
    }
    public void run(){
        final List<ForwardHistory> history = this.activity.forwardHistoryDao.queryHistory(this.context, ForwardActivity.HISTORY_LIMIT);
        ForwardActivity.removeHistoryWithoutTarget(history);
        // The query runs on the calling thread; only the view updates are posted to the UI thread.
        this.activity.runOnUiThread(new HistoryUiUpdater(this, history));
    }
}
