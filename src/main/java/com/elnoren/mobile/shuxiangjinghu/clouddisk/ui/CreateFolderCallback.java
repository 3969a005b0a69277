package com.elnoren.mobile.shuxiangjinghu.clouddisk.ui;

import android.app.Activity;
import android.util.SparseArray;

import com.fanzhou.task.TaskCallback2;
import com.fanzhou.util.ToastUtils;

/**
 * The answer to creating a folder: on success the screen closes with RESULT_OK, otherwise the
 * server's message is shown and the screen stays for another try.
 */
class CreateFolderCallback extends TaskCallback2 {
    final CloudCreateFolderActivity activity;

    CreateFolderCallback(CloudCreateFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPostExecute(Object result) {
        SparseArray<String> data = (SparseArray<String>) result;
        if (data == null || data.size() == 0) {
            ToastUtils.showToast(activity, "创建失败，请检查网络");
            return;
        }
        if (data.keyAt(0) == 1) {
            String msg = data.valueAt(0);
            ToastUtils.showToast(activity, msg == null || msg.length() == 0 ? "创建成功" : msg);
            activity.hideSoftInput();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            String msg = data.valueAt(0);
            ToastUtils.showToast(activity, msg == null || msg.length() == 0 ? "创建失败" : msg);
        }
    }
}
