/*
 * Callback for a load task. It shows the owner's wait view while the task runs; afterwards it
 * flags needRefresh, resets paging and reloads persons, whatever the result.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

import com.fanzhou.task.TaskCallback2;
import com.fanzhou.util.ErrorUtils;

class LoadTaskCallback extends TaskCallback2 {
    final FriendsListFragment owner;

    LoadTaskCallback(FriendsListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPreExecute() {
        this.owner.waitView.setVisibility(View.VISIBLE);
        this.owner.loadingView.setText("正在加载，请稍候…");
    }

    @Override
    public void onPostExecute(Object result) {
        // Skipped when the activity is finishing. The result object is not inspected.
        if (!ErrorUtils.isFinishing(this.owner.activity)) {
            this.owner.needRefresh = true;
            this.owner.personList.resetLoadState();
            this.owner.reloadPersons();
        }
    }
}
