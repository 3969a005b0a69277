/*
 * Drives the move-to-group screen's UI while a new person group is created. Before the task it
 * shows the progress bar with a waiting message. On a result of 1, it appends the returned
 * PersonGroup to the activity's groups list and refreshes its adapter. Any other result shows the
 * server's error text, or a default message when that text is empty.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.PersonGroup;
import com.fanzhou.to.TData;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

// Callback from service for creating person group
class CreatePersonGroupCallback implements TaskCallback {
    final  MovePersonToPersonGroupActivity activity;

    CreatePersonGroupCallback(MovePersonToPersonGroupActivity aActivity) {
        activity = aActivity;
    }

    @Override
    public void onPreExecute() {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.tvLoading.setText("正在创建分组，请稍等...");
    }

    @Override
    public void onUpdateProgress(Object param) {

    }

    @Override
    public void onPostExecute(Object data) {
        activity.progressBar.setVisibility(View.GONE);
        // A null result only hides the progress bar; no message is shown.
        if (data != null) {
            TData jsonObject = (TData) data;
            if (jsonObject.getResult() == 1) {
                PersonGroup g = (PersonGroup) jsonObject.getData();
                if (g != null) {
                    activity.groups.add(g);
                    activity.adapter.notifyDataSetChanged();
                }
            } else {
                String errorMsg = jsonObject.getErrorMsg();
                if (StringUtils.isEmpty(errorMsg)) {
                    errorMsg = "抱歉，创建分组失败~~(>_<)~~，请稍后再试";
                }
                ToastUtils.showText(activity.context, errorMsg);
            }
        }
    }
}
