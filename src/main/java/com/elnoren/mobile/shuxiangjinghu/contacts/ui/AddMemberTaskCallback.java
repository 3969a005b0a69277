package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.app.Activity;
import android.view.View;

import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

/**
 * Handles the add-member request. Success closes the activity with RESULT_OK, and failure
 * shows the server message or a fallback.
 */
class AddMemberTaskCallback implements TaskCallback {
    final AddPersonGroupMemberActivity activity;

    AddMemberTaskCallback(AddPersonGroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        this.activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUpdateProgress(Object progress) {
    }

    @Override
    public void onPostExecute(Object result) {
        // The loading view is hidden on every outcome. A null result hides it and shows nothing
        // else.
        this.activity.loadingView.setVisibility(View.GONE);
        if (result != null) {
            TDataList data = (TDataList) result;
            if (data.getResult() == 1) {
                this.activity.setResult(Activity.RESULT_OK);
                this.activity.finish();
                return;
            }
            String msg = data.getErrorMsg();
            if (StringUtils.isEmpty(msg)) {
                msg = data.getErrorMsg();
            }
            if (StringUtils.isEmpty(msg)) {
                msg = "抱歉，添加个人失败~~(>_<)~~，请稍后再试";
            }
            ToastUtils.show(this.activity, msg);
        }
    }
}
