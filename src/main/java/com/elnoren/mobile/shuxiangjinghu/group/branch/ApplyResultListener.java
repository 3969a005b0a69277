/*
 * Shows a toast with the outcome of a group join request from the apply dialog. On success it
 * resets the group's check value to 0 and shows the server message. On failure it shows the
 * failure message. A built-in default text replaces an empty message in either case.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ApplyDialog;
import com.fanzhou.to.TData;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

class ApplyResultListener implements ApplyDialog.ApplyCallback {

    final GroupDetailFragment owner;

    ApplyResultListener(GroupDetailFragment owner) {
        this.owner = owner;
    }

    /**
     * Does nothing. Only onSuccess and onFailure react to the dialog.
     */
    @Override
    public void onResult(TData<String> result) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(Group group, String message) {
        // This changes the passed Group object itself, so anything else holding the same instance
        // sees check as 0.
        group.setCheck(0);
        // An empty or missing server message falls back to a fixed success text, so the toast is
        // never blank.
        if (StringUtils.isEmpty(message)) {
            message = "您的申请已发送成功";
        }
        ToastUtils.showText(owner.context, message);
    }

    @Override
    public void onFailure(String message) {
        if (StringUtils.isEmpty(message)) {
            message = "请求发送失败";
        }
        ToastUtils.showText(owner.context, message);
    }

    @Override
    public void onFinish() {

    }

}
