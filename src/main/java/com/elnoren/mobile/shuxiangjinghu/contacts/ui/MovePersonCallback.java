/*
 * Drives MovePersonToPersonGroupActivity's progress bar while the selected people are moved to a
 * group. A result of 1 closes the activity with RESULT_OK. Any other result shows the server's
 * error text, or a default move-failed message when that text is empty.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.app.Activity;
import android.view.View;

import com.fanzhou.to.TData;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

// Move selected contact persons to specified group
class MovePersonCallback implements TaskCallback {
    final  MovePersonToPersonGroupActivity activity;

    MovePersonCallback(MovePersonToPersonGroupActivity aActivity) {
        activity = aActivity;
    }

    @Override
    public void onPreExecute() {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.tvLoading.setText("正在移动到分组，请稍等...");
    }

    @Override
    public void onUpdateProgress(Object param) {

    }

    @Override
    public void onPostExecute(Object data) {
        activity.progressBar.setVisibility(View.GONE);
        // A null result only hides the progress bar, leaving the activity open for another try.
        if (data != null) {
            TData jsonObject = (TData) data;
            if (jsonObject.getResult() == 1) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                String errorMsg = jsonObject.getErrorMsg();
                if (StringUtils.isEmpty(errorMsg)) {
                    errorMsg = "抱歉，移动到分组失败~~(>_<)~~，请稍后再试";
                }
                ToastUtils.showText(activity, errorMsg);
            }
        }
    }
}
