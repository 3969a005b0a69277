/*
 * Callback for a background check run before a folder is deleted. It shows the fragment's progress
 * view while the task runs and hides it when the result arrives. It deletes right away when the
 * result is null or an empty list. Otherwise it shows a dialog saying the folder is not empty,
 * whose only button just dismisses it, so nothing is deleted.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.fanzhou.task.TaskCallback2;

import java.util.List;

class DeleteFolderCheckTask extends TaskCallback2 {

    final ResourceListFragment fragment;
    final int position;
    final Resource resource;

    DeleteFolderCheckTask(ResourceListFragment resourceListFragment, int position, Resource resource) {
        this.fragment = resourceListFragment;
        this.position = position;
        this.resource = resource;
    }

    public void onPreExecute() {
        this.fragment.progressView.setVisibility(View.VISIBLE);
    }

    @SuppressWarnings("rawtypes")
    public void onPostExecute(Object result) {
        this.fragment.progressView.setVisibility(View.GONE);
        // A null result is handled like a folder with no children, so deletion goes ahead through
        // performDelete.
        if (result != null) {
            List children = (List) result;
            if (children.isEmpty()) {
                this.fragment.performDelete(this.position, this.resource);
                return;
            }
            ConfirmDialog dialog = new ConfirmDialog(this.fragment.context);
            dialog.setMessage("文件夹内容不为空，不能删除");
            dialog.setPositiveButton("确定", new FolderNotEmptyDismissListener(this, dialog));
            dialog.show();
            return;
        }
        this.fragment.performDelete(this.position, this.resource);
    }
}
