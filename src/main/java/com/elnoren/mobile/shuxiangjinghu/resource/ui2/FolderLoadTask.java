/*
 * Handles a finished resource list download. On success it stores the list in the manager and
 * starts a background folder tree rebuild, then passes the message list to the manager's result
 * callback.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TMsgList;

import java.util.List;

class FolderLoadTask extends TaskCallback2 {
    final ResourceFolderManager manager;
    final Context context;

    FolderLoadTask(ResourceFolderManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onPostExecute(Object result) {
        if (result == null) {
            return;
        }
        TMsgList<Resource> msgList = (TMsgList<Resource>) result;
        // Only a result of 1 with a non-null list updates the manager; any other result still
        // reaches the callback below.
        if (msgList.getResult() == 1 && msgList.getMsg() != null) {
            List<Resource> resources = manager.copyResources(msgList.getMsg());
            manager.resources.clear();
            manager.resources.addAll(resources);

            // The message list is refilled from the copy, so the callback sees the same entries
            // the manager now holds.
            msgList.getMsg().clear();
            msgList.getMsg().addAll(resources);

            manager.startRefreshThread(context);
        }
        if (manager.resultCallback != null) {
            manager.resultCallback.onResult(msgList);
        }
    }
}
