/*
 * Runs around a background folder-creation task: before it starts, the confirm button is disabled
 * and a wait view shown; afterwards both are restored and the result is read as a status key with
 * a message.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.util.SparseArray;
import android.view.View;

import com.fanzhou.task.TaskCallback2;
import com.fanzhou.util.ToastUtils;

class CreateFolderTask2 extends TaskCallback2 {
    final CreateFolderActivity activity;
    final String folderName;

    CreateFolderTask2(CreateFolderActivity activity_, String folderName_) {
        activity = activity_;
        folderName = folderName_;
    }

    @Override
    public void onPreExecute() {
        activity.rightButton.setEnabled(false);
        activity.waitView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(Object result) {
        activity.rightButton.setEnabled(true);
        activity.waitView.setVisibility(View.GONE);

        // A null result restores the buttons but leaves the screen open with no message.
        if (result != null) {
            SparseArray<String> status = (SparseArray<String>) result;
            // Only the first entry of the SparseArray is read: key 1 passes its string to
            // applyFolderResult and closes the screen, and any other key shows the string as a
            // toast.
            int key = status.keyAt(0);
            String value = status.get(key);
            if (key == 1) { // 创建成功
                activity.applyFolderResult(value, folderName);
                activity.hideKeyboard();
                activity.finish();
            } else { // 创建失败
                ToastUtils.showToast(activity, value);
            }
        }
    }
}
