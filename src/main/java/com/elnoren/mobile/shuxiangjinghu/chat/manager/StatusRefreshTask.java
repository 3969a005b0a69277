/*
 * Fetches live statuses for a batch of live ids on the background executor. When the fetch
 * finishes, it pushes the stored statuses to their cards on the main thread.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.os.AsyncTask;

import java.util.List;

class StatusRefreshTask extends AsyncTask<Void, Void, Void> {
    
    final List entries;
    final LiveStatusManager manager;

    StatusRefreshTask(LiveStatusManager manager, List entries) {
        this.manager = manager;
        this.entries = entries;
    }

    @Override
    protected Void doInBackground(Void... params) {
        manager.fetchStatuses(entries);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        manager.updateCards();
    }
}
