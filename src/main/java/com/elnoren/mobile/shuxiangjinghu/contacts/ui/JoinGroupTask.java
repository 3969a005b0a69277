/*
 * Callback for the request started by JoinGroupClickListener. It shows the progress view while the
 * request runs. Afterwards it resets selectCount, hides the progress view, sets RESULT_OK on a
 * result code of 1 or otherwise shows an error toast, and finishes the activity in both cases.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TData;
import com.fanzhou.util.ToastUtils;

/**
 * 添加好友到群组响应
 */
class JoinGroupTask implements TaskCallback {
    final JoinGroupClickListener listener;

    JoinGroupTask(JoinGroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
        listener.activity.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUpdateProgress(Object result) {
    }

    @Override
    public void onPostExecute(Object result) {
        listener.activity.selectCount = 0;
        listener.activity.progressView.setVisibility(View.GONE);
        TData resultData = (TData) result;
        if (resultData.getResult() == 1) {
            // A failure shows the server message or a fixed fallback.
            listener.activity.setResult(Activity.RESULT_OK);
        } else {
            String msg = resultData.getErrorMsg();
            String tip = TextUtils.isEmpty(msg) ? "操作失败" : msg;
            ToastUtils.showText(listener.activity, tip);
        }
        // The activity finishes in both cases, so the caller sees RESULT_OK only after a success.
        listener.activity.finish();
    }
}
