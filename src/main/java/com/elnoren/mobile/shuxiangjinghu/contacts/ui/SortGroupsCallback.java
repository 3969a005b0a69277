/*
 * Task callback for saving the group order. It shows the loading view during the request and
 * always finishes the activity afterwards. A failed result toasts the server message or "排序失败!"
 * first.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.text.TextUtils;
import android.view.View;

import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TData;
import com.fanzhou.util.ToastUtils;

class SortGroupsCallback implements TaskCallback {
    final GroupSortFragment owner;

    SortGroupsCallback(GroupSortFragment owner) {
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
        // A null result closes the screen with no message.
        if (result == null) {
            owner.activity.finish();
            return;
        }
        TData data = (TData) result;
        if (data.getResult() == 1) {
            owner.activity.finish();
        } else {
            String msg = data.getErrorMsg();
            if (TextUtils.isEmpty(msg)) {
                msg = "排序失败!";
            }
            ToastUtils.show(owner.activity, msg);
            // The activity closes even after a failure, so the user must reopen the screen to
            // retry.
            owner.activity.finish();
        }
    }
}
