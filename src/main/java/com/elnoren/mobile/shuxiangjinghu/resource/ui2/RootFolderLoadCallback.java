/*
 * Appends a loaded list to a FolderMoveDialog's allResources and refreshes it; a null result
 * changes nothing, and earlier entries are kept.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import java.util.List;

import com.fanzhou.task.TaskCallback2;

class RootFolderLoadCallback extends TaskCallback2 {

    final FolderMoveDialog host;

    RootFolderLoadCallback(FolderMoveDialog host) {
        this.host = host;
    }

    @Override
    public void onPostExecute(Object result) {
        // 加载完成后刷新列表
        if( result != null ) {
            host.allResources.addAll((List)result);
            host.refreshList();
        }
    }
}
