/*
 * Task callback for removing a member from the friends list. It shows the owner's wait view during
 * the request. On a result of 1 it resets the list's paging state and reloads persons; otherwise
 * it toasts the error text.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

class DeleteMemberCallback implements TaskCallback {
    final FriendsListFragment owner;

    DeleteMemberCallback(FriendsListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPreExecute() {
        this.owner.waitView.setVisibility(View.VISIBLE);
        this.owner.loadingView.setText("正在加载，请稍候…");
    }

    @Override
    public void onUpdateProgress(Object progress) {
    }

    @Override
    public void onPostExecute(Object result) {
        // When the activity is finishing, all UI work is skipped, including hiding the wait view.
        if (!ErrorUtils.isFinishing(this.owner.activity)) {
            this.owner.waitView.setVisibility(View.GONE);
            // Expects a non-null result, because getResult() is called with no null check first.
            TDataList data = (TDataList) result;
            if (data.getResult() == 1) {
                // The load state is reset before reloadPersons so the reload starts over instead
                // of continuing from the previous paging position.
                this.owner.personList.resetLoadState();
                this.owner.reloadPersons();
                return;
            }
            String msg = data.getErrorMsg();
            if (StringUtils.isEmpty(msg)) {
                msg = "抱歉，删除成员失败~~(>_<)~~，请稍后再试";
            }
            ToastUtils.show(this.owner.activity, msg);
        }
    }
}
