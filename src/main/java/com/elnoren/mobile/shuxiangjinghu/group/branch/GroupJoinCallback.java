/*
 * Reacts to the join dialog's request on behalf of GroupDetailFragment. While the request runs, it
 * disables the second right button and shows the loading view. On success it marks the owner's
 * group as joined, raises its member count by one and triggers refreshes elsewhere.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupJoinDialog;
import com.fanzhou.to.TData;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

class GroupJoinCallback implements GroupJoinDialog.GroupJoinDialogListener {
    final GroupDetailFragment owner;

    GroupJoinCallback(GroupDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        owner.rightButton2.setEnabled(false);
        owner.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        owner.rightButton2.setEnabled(true);
        owner.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onResult(TData<String> data) {

    }

    @Override
    public void onSuccess() {
        // status_join must be set before refreshJoinButton, so the button switches to its member
        // look.
        owner.group.setStatus_join(1);
        owner.group.setMem_count(owner.group.getMem_count() + 1);
        owner.refreshJoinButton();
        ToastUtils.showToast(owner.context, "欢迎加入" + owner.group.getName() + "小组，快去留下你的足迹吧");

        // Reloads the shared group list in REFRESH mode, then sends the owner's two broadcasts.
        GroupManager.getInstance(owner.context).loadGroups(owner.context, GroupManager.LoadMode.REFRESH);
        owner.sendSupermarketBroadcast();
        owner.sendWebAppViewerBroadcast();
    }

    @Override
    public void onFailure(String errorMessage) {
        // An empty or null message falls back to a fixed join-failure text.
        if (StringUtils.isEmpty(errorMessage)) {
            errorMessage = "加入小组失败";
        }
        ToastUtils.showToast(owner.context, errorMessage);
    }
}
