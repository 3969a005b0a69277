/*
 * Dialog callback for the praise-user screen: a refresh request reloads the data, while cancel and
 * dismiss do nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupDialogHelper;

class PraiseRefreshListener implements GroupDialogHelper.GroupDialogCallback {
    final NoticePraiseUserActivity activity;

    PraiseRefreshListener(NoticePraiseUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Reloads the list through the activity's loadData.
        activity.loadData();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDismiss() {
    }
}
