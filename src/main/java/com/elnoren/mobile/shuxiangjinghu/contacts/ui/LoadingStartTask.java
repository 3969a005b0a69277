/*
 * Load callback that shows the progress bar and loading text before the work runs. Afterwards,
 * only if the activity is not finishing and the fragment is attached, it sets hasFetched, calls
 * onRefreshComplete and repopulates from cache.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

import com.fanzhou.task.TaskCallback2;
import com.fanzhou.util.ErrorUtils;

class LoadingStartTask extends TaskCallback2 {
    final ContactListFragment outer;

    LoadingStartTask(ContactListFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onPreExecute() {
        outer.progressBar.setVisibility(View.VISIBLE);
        String feed = "正在加载，请稍候…";
        outer.loadingText.setText(feed);
    }

    @Override
    public void onPostExecute(Object result) {
        if (!ErrorUtils.isFinishing(outer.activity) && outer.getActivity() != null) {
            outer.hasFetched = true;
            outer.personList.onRefreshComplete();
            outer.populateFromCache();
        }
    }
}
