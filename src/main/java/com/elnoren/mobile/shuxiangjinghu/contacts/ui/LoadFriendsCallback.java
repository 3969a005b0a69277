package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.ToastUtils;

/**
 * The outcome of loading the friends: on success the list is built again from the kept friends,
 * otherwise the error is shown. The pull-to-refresh ends either way.
 */
class LoadFriendsCallback implements TaskCallback {
    final FriendsListFragment fragment;

    LoadFriendsCallback(FriendsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute() {
        fragment.waitView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(Object result) {
        if (ErrorUtils.isFinishing(fragment.activity)) {
            return;
        }
        fragment.waitView.setVisibility(View.GONE);
        fragment.personList.onRefreshComplete();
        TDataList data = (TDataList) result;
        if (data != null && data.getResult() == 1) {
            fragment.reloadPersons();
        } else {
            String msg = data == null ? null : data.getErrorMsg();
            ToastUtils.showText(fragment.activity, msg == null || msg.length() == 0 ? "获取好友失败" : msg);
        }
    }

    @Override
    public void onUpdateProgress(Object progress) {
    }
}
