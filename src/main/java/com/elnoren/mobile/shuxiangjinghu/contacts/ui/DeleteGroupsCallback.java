/*
 * Task callback for deleting the groups selected in GroupSortFragment. It shows the fragment's
 * loading view during the request. The activity finishes on success, on failure and on a null
 * result; only failure toasts a message first.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.text.TextUtils;
import android.view.View;

import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TData;
import com.fanzhou.util.ToastUtils;

class DeleteGroupsCallback implements TaskCallback {

    final GroupSortFragment owner;

    DeleteGroupsCallback(GroupSortFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPreExecute() {
        owner.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUpdateProgress(Object progress) {

    }

    @Override
    public void onPostExecute(Object result) {
        owner.loadingView.setVisibility(View.GONE);
        // A null result closes the screen silently, with no toast.
        if (result == null) {
            owner.activity.finish();
            return;
        }
        TData data = (TData) result;
        if (data.getResult() == 1) {
            owner.activity.finish();
        } else {
            // On failure the server message is preferred, with fallback text when it is empty. The
            // activity still finishes after the toast.
            String msg = data.getErrorMsg();
            if (TextUtils.isEmpty(msg)) {
                msg = "抱歉，删除分组失败~~(>_<)~~，请稍后再试";
            }
            ToastUtils.show(owner.activity, msg);
            owner.activity.finish();
        }
    }
}
