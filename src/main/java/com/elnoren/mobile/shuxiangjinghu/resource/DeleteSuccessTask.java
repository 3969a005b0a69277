/*
 * Posted by ResourceDeleteTask only when the server answers with status 1. It calls
 * WebAppRefresher.refresh(1) and asks MyAndFriendsSubDataFragment to reload resources for the
 * task's context.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import com.elnoren.mobile.shuxiangjinghu.resource.ui2.MyAndFriendsSubDataFragment;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppRefresher;

class DeleteSuccessTask implements Runnable {
    final ResourceDeleteTask task;

    DeleteSuccessTask(ResourceDeleteTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        WebAppRefresher.getInstance().refresh(1);
        MyAndFriendsSubDataFragment.notifyResourceRefresh(this.task.context);
    }
}
