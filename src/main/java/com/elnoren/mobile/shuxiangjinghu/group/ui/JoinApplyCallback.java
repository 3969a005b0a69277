/*
 * Reacts to the outcome of an application sent through ApplyDialog. Success clears the group's
 * check flag, redraws the list and shows a toast; failure shows a toast. Each path falls back to a
 * built-in message when the server message is empty. The start, end and data hooks do nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.fanzhou.to.TData;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

class JoinApplyCallback implements ApplyDialog.ApplyJoinListener {
    final GroupListFragment2 fragment;

    JoinApplyCallback(GroupListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onJoinStart() {

    }

    @Override
    public void onJoinSuccess(Group group, String msg) {
        // The adapter is notified so the row is redrawn with the cleared flag.
        group.setCheck(0);
        fragment.groupAdapter.notifyDataSetChanged();
        if (StringUtils.isEmpty(msg)) {
            msg = "您的申请已发送成功";
        }
        ToastUtils.show(fragment.activity, msg);
    }

    @Override
    public void onJoinFailure(String msg) {
        if (StringUtils.isEmpty(msg)) {
            msg = "请求发送失败";
        }
        ToastUtils.show(fragment.activity, msg);
    }

    @Override
    public void onJoinEnd() {

    }

    @Override
    public void onJoinData(TData<String> data) {

    }
}
