/*
 * Task callback for deleting one person group. It shows the owner's progress view while the
 * request runs. On a result of 1 it drops the group from the owner's list and adapter, switches to
 * the empty state when nothing is left, and otherwise toasts the server message or a fallback.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.PersonGroup;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TData;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

class DeleteGroupCallback implements TaskCallback {
    final PersonGroupFragment owner;
    final PersonGroup group;

    DeleteGroupCallback(PersonGroupFragment owner, PersonGroup group) {
        this.owner = owner;
        this.group = group;
    }

    @Override
    public void onPreExecute() {
        this.owner.progressView.setVisibility(View.VISIBLE);
        this.owner.loadingText.setText("正在加载，请稍等...");
    }

    @Override
    public void onUpdateProgress(Object progress) {
    }

    @Override
    public void onPostExecute(Object result) {
        // Progress is hidden and the pull-to-refresh list is told to finish on every outcome. With
        // a null result nothing else happens.
        this.owner.progressView.setVisibility(View.GONE);
        this.owner.listView.refreshComplete();
        if (result != null) {
            TData data = (TData) result;
            if (data.getResult() == 1) {
                // Removal goes through List.remove(Object), so it matches by equals on the same
                // group instance the callback was built with.
                this.owner.personGroups.remove(this.group);
                this.owner.groupAdapter.notifyDataSetChanged();
                // Once the last group is gone, the no-data view is shown. If a search header was
                // added, it is taken off the list so it does not sit above an empty list.
                if (this.owner.personGroups.isEmpty()) {
                    this.owner.setNoDataVisible(true);
                    if (this.owner.showSearchHeader) {
                        this.owner.listView.removeHeaderView(this.owner.searchHeader);
                        return;
                    }
                    return;
                }
                return;
            }
            // Any non-1 result with an empty server message falls back to the built-in
            // delete-failed text.
            String msg = data.getErrorMsg();
            if (StringUtils.isEmpty(msg)) {
                msg = "抱歉，删除分组失败~~(>_<)~~，请稍后再试";
            }
            ToastUtils.show(this.owner.activity, msg);
        }
    }
}
