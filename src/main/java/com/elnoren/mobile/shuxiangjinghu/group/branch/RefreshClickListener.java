/*
 * Forwards a refresh tap in the group list to the adapter's callback.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final GroupListAdapter adapter;

    RefreshClickListener(GroupListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The adapter's callback must be set before the view is clicked.
        adapter.callback.onRefreshClick();
    }

}
