/*
 * Callback around the sort save job. It shows the sort screen's progress view before the job, then
 * hides it afterward whatever the job returned.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.app.Activity;
import android.view.View;

import com.fanzhou.task.TaskCallback2;

class SortFinishTask extends TaskCallback2 {
    final FolderSortFragment fragment;

    SortFinishTask(FolderSortFragment folderSortFragment) {
        this.fragment = folderSortFragment;
    }

    @Override
    public void onPreExecute() {
        this.fragment.progressView.setVisibility(View.VISIBLE);
    }

    /**
     * After the save job runs, the screen reports RESULT_OK and closes.
     */
    @Override
    public void onPostExecute(Object result) {
        this.fragment.progressView.setVisibility(View.GONE);
        this.fragment.getActivity().setResult(Activity.RESULT_OK);
        this.fragment.getActivity().finish();
    }
}
