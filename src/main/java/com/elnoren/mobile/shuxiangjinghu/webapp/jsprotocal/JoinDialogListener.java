/*
 * Listens to GroupJoinDialog for AddToGroupProtocol: onStart shows a progress message through the
 * web client, and onResult hides it and sends the outcome for the captured group via
 * sendJoinResult; the remaining callbacks are empty.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupJoinDialog;
import com.fanzhou.to.TData;

class JoinDialogListener implements GroupJoinDialog.GroupJoinDialogListener {
    final AddToGroupProtocol owner;
    final Group group;

    JoinDialogListener(AddToGroupProtocol owner, Group group) {
        this.owner = owner;
        this.group = group;
    }

    @Override
    public void onStart() {
        owner.client.showProgress("正在加入小组...");
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onResult(TData result) {
        owner.client.hideProgress();
        owner.sendJoinResult(group, result);
    }
}
