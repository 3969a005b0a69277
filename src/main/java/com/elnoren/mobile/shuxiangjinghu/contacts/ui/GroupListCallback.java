/*
 * Drives ModifyPersonGroupActivity's progress view around a group request whose loading text says
 * a group is being created. A result of 1 closes the activity with RESULT_OK. Any other result
 * shows the server's error text, or a default message about failing to fetch the group list when
 * that text is empty.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

import com.fanzhou.to.TData;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

// 创建分组的回调
class GroupListCallback implements TaskCallback {
    final ModifyPersonGroupActivity activity;

    GroupListCallback(ModifyPersonGroupActivity aActivity) {
        activity = aActivity;
    }

    @Override
    public void onPreExecute() {
        activity.loadingText.setText("正在创建分组，请稍等...");
        activity.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUpdateProgress(Object param) {

    }

    @Override
    public void onPostExecute(Object data) {
        activity.progressView.setVisibility(View.GONE);
        // A null result only hides the progress view and leaves the activity open.
        if (data != null) {
            TData jsonObject = (TData) data;
            if (jsonObject.getResult() == 1) {
                activity.setResult(android.app.Activity.RESULT_OK);
                activity.finish();
            } else {
                String errorMsg = jsonObject.getErrorMsg();
                if (StringUtils.isEmpty(errorMsg)) {
                    errorMsg = "抱歉，获取分组列表失败~~(>_<)~~，请稍后再试";
                }
                ToastUtils.showText(activity, errorMsg);
            }
        }
    }
}
