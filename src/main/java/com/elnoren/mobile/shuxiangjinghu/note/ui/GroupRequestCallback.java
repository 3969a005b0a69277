/*
 * Reacts to the outcome of an apply dialog request. Success clears the group's check flag, redraws
 * the list and shows the server message, and failure shows its message; the start, end and data
 * events do nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ApplyDialog;
import com.fanzhou.to.TData;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

class GroupRequestCallback implements ApplyDialog.ApplyCallback {

    final GroupListFragment2 fragment;

    GroupRequestCallback(GroupListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSendData(TData<String> tData) {
    }

    @Override
    public void onSendStart() {
    }

    @Override
    public void onSendSuccess(Group group, String message) {
        group.setCheck(0);
        fragment.adapter.rebuildItems();
        fragment.adapter.notifyDataSetChanged();
        // An empty message is replaced by a fixed default text before the toast.
        if (StringUtils.isEmpty(message)) {
            message = "您的申请已发送成功";
        }
        ToastUtils.show(fragment.activity, message);
    }

    @Override
    public void onSendEnd() {
    }

    @Override
    public void onSendFailed(String message) {
        if (StringUtils.isEmpty(message)) {
            message = "请求发送失败";
        }
        ToastUtils.show(fragment.activity, message);
    }
}
