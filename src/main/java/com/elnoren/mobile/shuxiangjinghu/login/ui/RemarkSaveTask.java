/*
 * Shows the wait view while a remark save runs. When the save finishes, it posts
 * RemarkResultRunnable through the activity's handler.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.view.View;

import com.fanzhou.task.TaskCallback2;

class RemarkSaveTask extends TaskCallback2 {
    final UserRemarkActivity activity;

    RemarkSaveTask(UserRemarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.waitView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(Object data) {
        // The result runs 120 ms later rather than at once. The data argument is not checked.
        activity.handler.postDelayed(new RemarkResultRunnable(this), 120);
    }
}
