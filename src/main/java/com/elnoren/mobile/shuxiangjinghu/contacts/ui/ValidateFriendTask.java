/*
 * Callback for the friend validation request. It shows the progress view while the request runs.
 * Afterwards it resets selectCount, hides the progress view, and sets RESULT_OK when the result
 * code is 1; otherwise it shows the server error or a fixed fallback as a toast. The activity is
 * finished in both cases.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.ToastUtils;

/**
 * 处理验证添加好友的响应
 */
class ValidateFriendTask implements TaskCallback {
    final ValidateFriendActivity activity;

    ValidateFriendTask(ValidateFriendActivity addFriendActivity) {
        this.activity = addFriendActivity;
    }

    @Override
    public void onPreExecute() {
        activity.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUpdateProgress(Object result) {
    }

    @Override
    public void onPostExecute(Object result) {
        // selectCount goes back to 0 so that the dismiss listeners treat no submit as pending any
        // longer.
        activity.selectCount = 0;
        activity.progressView.setVisibility(View.GONE);
        TDataList resultData = (TDataList) result;
        if (resultData.getResult() == 1) {
            // On failure no result is set and the error is shown as a toast.
            activity.setResult(Activity.RESULT_OK);
        } else {
            String msg = resultData.getErrorMsg();
            String tip = TextUtils.isEmpty(msg) ? "操作失败" : msg;
            ToastUtils.showText(activity, tip);
        }
        activity.finish();
    }
}
