/*
 * Calls ForwardHistoryHelper.forwardResource with the move callback's activity and target
 * resource. ResourceMoveCallback runs it on a new thread once collecting has finished.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import com.elnoren.mobile.shuxiangjinghu.group.ui.ForwardHistoryHelper;

class GroupRefreshRunnable implements Runnable {
    final ResourceMoveCallback parent;

    GroupRefreshRunnable(ResourceMoveCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        new ForwardHistoryHelper().forwardResource(parent.activity, parent.targetResource);
    }
}
