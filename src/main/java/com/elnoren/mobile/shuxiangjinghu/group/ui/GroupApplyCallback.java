/*
 * Reacts to the outcome of a group join application. A failure or a success shows a toast, and a
 * default Chinese message replaces empty server text. Success also sets the group's check flag to
 * 0. The start, finish and raw-response events do nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.fanzhou.to.TData;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

class GroupApplyCallback implements GroupApplyDialog.ApplyCallback {
    final TopicListFragment2 fragment;

    GroupApplyCallback(TopicListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onApplyStarted() {
    }

    @Override
    public void onApplyFailed(String message) {
        if (StringUtils.isEmpty(message)) {
            message = "请求发送失败";
        }
        ToastUtils.show(this.fragment.activity, message);
    }

    @Override
    public void onApplyFinished() {
    }

    @Override
    public void onApplyResponse(TData<String> tData) {
    }

    @Override
    public void onApplySucceeded(Group group, String message) {
        // The returned Group's check value is reset to 0 before the toast is shown.
        group.setCheck(0);
        if (StringUtils.isEmpty(message)) {
            message = "您的申请已发送成功";
        }
        ToastUtils.show(this.fragment.activity, message);
    }
}
