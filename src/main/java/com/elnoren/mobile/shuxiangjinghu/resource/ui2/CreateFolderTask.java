/*
 * Creates a folder under the activity's lesson on a background thread. Before the call, the right
 * button is disabled and the wait view is shown. FolderApi.createFolder then runs with the lesson
 * id and the first string passed to execute. Afterwards both UI changes are undone, and the
 * activity finishes on success or shows the result message as a toast.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.os.AsyncTask;
import android.view.View;

import com.elnoren.fanya.common.api.CreateFolderResult;
import com.elnoren.fanya.common.api.FolderApi;
import com.fanzhou.util.ToastUtils;

class CreateFolderTask extends AsyncTask<String, Void, CreateFolderResult> {
    final CreateFolderActivity activity;
    CreateFolderTask(CreateFolderActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    protected CreateFolderResult doInBackground(String... params) {
        return queryCreateFolder(params);
    }

    @Override
    protected void onPostExecute(CreateFolderResult result) {
        showCreateResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.rightButton.setEnabled(false);
        activity.waitView.setVisibility(View.VISIBLE);
    }

    /**
     * params[0] is the folder name, so execute must be given at least one string or this index
     * fails.
     */
    protected CreateFolderResult queryCreateFolder(String... params) {
        return FolderApi.createFolder(activity,activity.lesson.id, params[0]);
    }

    protected void showCreateResult(CreateFolderResult result) {
        // This method does the onPostExecute work, so it makes the base class call itself.
        super.onPostExecute(result);
        activity.rightButton.setEnabled(true);
        activity.waitView.setVisibility(View.GONE);
        // On failure the activity stays open with the button re-enabled, so the user can retry.
        if (result.success) {
            activity.finish();
        } else {
            ToastUtils.showToast(activity, result.message);
        }
    }
}
