/*
 * Receives ApplyDialog callbacks for AddToGroupProtocol; only onResult acts, hiding the progress
 * indicator and passing the outcome with the captured group to sendJoinResult, while the other
 * callbacks do nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ApplyDialog;
import com.fanzhou.to.TData;

class GroupJoinCallback implements ApplyDialog.ApplyCallback {
    final AddToGroupProtocol owner;
    final Group group;

    GroupJoinCallback(AddToGroupProtocol owner, Group group) {
        this.owner = owner;
        this.group = group;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onMessage(String why) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onResult(TData<String> result) {
        owner.client.hideProgress();
        owner.sendJoinResult(group, result);
    }

    @Override
    public void onApply(Group group, String why) {
    }
}
