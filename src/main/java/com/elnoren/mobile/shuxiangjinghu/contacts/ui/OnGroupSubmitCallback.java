package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.app.Activity;
import android.view.View;

import com.fanzhou.task.TaskCallback;

/**
 * The outcome of starting the group chat (or inviting into it) with the selection: 1 closes the
 * page with RESULT_OK, anything else only hides the progress.
 */
class OnGroupSubmitCallback implements TaskCallback {
    final SelPersonActivity activity;

    OnGroupSubmitCallback(SelPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.waitView.setVisibility(View.VISIBLE);
        activity.loadingView.setText("正在提交，请稍候…");
    }

    @Override
    public void onPostExecute(Object result) {
        activity.waitView.setVisibility(View.GONE);
        if (result instanceof Integer && (Integer) result == 1) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void onUpdateProgress(Object progress) {
    }
}
