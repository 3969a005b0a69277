/*
 * Reacts to the outcome of a request to join a group made from the QR-code screen. Success marks
 * the group with check 0 and shows a toast. Failure shows a toast as well. Both toasts fall back
 * to a built-in text when the server message is empty. The start, finish and raw-result callbacks
 * do nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.fanzhou.to.TData;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

/**
 * 申请加入回调
 */
class ApplyJoinCallback implements ApplyDialog.ApplyJoinListener {
    
    final AddGroupByQrFragment outer;
    
    ApplyJoinCallback(AddGroupByQrFragment outer) {
        this.outer = outer;
    }
    
    @Override
    public void onApplyStart() {
        // 无需处理
    }
    
    @Override
    public void onApplySuccess(Group group, String msg) {
        // Sets the check flag on the group object that was passed in, so later code reading that
        // object sees the new value.
        group.setCheck(0);
        // Example: msg null or "" shows the default sent text; "ok" shows "ok".
        String displayMsg = StringUtils.isEmpty(msg) ? "您的申请已发送成功" : msg;
        ToastUtils.show(outer.activity, displayMsg);
    }
    
    @Override
    public void onApplyFailed(String msg) {
        String displayMsg = StringUtils.isEmpty(msg) ? "请求发送失败" : msg;
        ToastUtils.show(outer.activity, displayMsg);
    }
    
    @Override
    public void onApplyFinish() {
        // 无需处理
    }
    
    @Override
    public void onApplyResult(TData<String> result) {
        // 无需处理
    }
}
