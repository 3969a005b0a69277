/*
 * Delivers a finished folder request on the handler thread by calling the task's callback with its
 * folder and the Result.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import com.fanzhou.loader.Result;

class FolderLoadResultPoster implements Runnable {

    final FolderLoadTask task;
    final Result result;

    FolderLoadResultPoster(FolderLoadTask task, Result result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        // The callback may be null when loadFolder was called without one. In that case the result
        // is dropped.
        if (task.callback != null) {
            task.callback.onFolderLoaded(task.folder, result);
        }
    }

}
