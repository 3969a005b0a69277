/*
 * Puts a loaded forward-history list into the activity's header, footer, list and adapter.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.R;

import java.util.List;

class HistoryUiUpdater implements Runnable{
    final HistoryLoader parent;
    final List history;
    HistoryUiUpdater(HistoryLoader parent, List history){
        this.parent = parent;
        this.history = history;
    }
    public void run(){
        // Skips all updates if the activity is already finishing.
        if (!this.parent.activity.isFinishing()) {
            if (!this.history.isEmpty()) {
                this.parent.activity.headerView.setHistoryTagVisibility(View.VISIBLE);
                this.parent.activity.footerView.setLoadFinished(true, this.parent.activity.getResources().getString(R.string.list_end));
            } else {
                this.parent.activity.footerView.hide();
            }
            // History comes in one batch, so more-data is off either way.
            this.parent.activity.footerView.setHasMoreData(false);
            this.parent.activity.historyList.addAll(this.history);
            // Rows are added before notifying so the adapter redraws with the new data.
            this.parent.activity.historyAdapter.notifyDataSetChanged();
        }
    }
}
