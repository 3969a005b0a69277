/*
 * Task callback that shows the fragment's loading view with a wait message before the task runs,
 * and hides the view once a result arrives.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.view.View;

import com.fanzhou.task.TaskCallback2;

class ProgressTask extends TaskCallback2 {
    final UserDetailFragment fragment;

    ProgressTask(UserDetailFragment userDetailFragment) {
        fragment = userDetailFragment;
    }

    @Override
    public void onPreExecute() {
        fragment.loadingView.setVisibility(View.VISIBLE);
        fragment.loadingText.setText("请稍等...");
    }

    @Override
    public void onPostExecute(Object result) {
        fragment.loadingView.setVisibility(View.GONE);
        // The result must be an Integer, because unboxing a null or a value of another type
        // throws.
        int status = (Integer) result;
        if (status == 1) {

        }
    }
}
