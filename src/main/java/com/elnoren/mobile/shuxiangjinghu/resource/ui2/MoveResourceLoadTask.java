/*
 * Loads a finished result into the move activity's folders and rebuilds its folder list; a null
 * result changes nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.fanzhou.task.TaskCallback2;

import java.util.ArrayList;
import java.util.List;

class MoveResourceLoadTask extends TaskCallback2 {
    final MoveResourceActivity activity;

    MoveResourceLoadTask(MoveResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(Object result) {
        if (result != null) {
            // An existing list is cleared and refilled in place rather than replaced, and elements
            // are added from the raw List without type checks.
            if (activity.folders == null) {
                activity.folders = new ArrayList<>();
            } else {
                activity.folders.clear();
            }
            activity.folders.addAll((List) result);
            activity.setupFolderList();
        }
    }
}
