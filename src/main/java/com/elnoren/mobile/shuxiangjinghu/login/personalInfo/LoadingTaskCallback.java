/*
 * Shows the profile fragment's loading view with a wait message while a task runs, and hides it
 * when the task finishes.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.view.View;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.task.TaskCallback2;

class LoadingTaskCallback extends TaskCallback2 {
    final PersonInfoFragment fragment;

    LoadingTaskCallback(PersonInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute() {
        this.fragment.loadingView.setVisibility(View.VISIBLE);
        ((TextView)this.fragment.loadingView.findViewById(R.id.tvLoading)).setText("请稍等...");
    }

    @Override
    public void onPostExecute(Object result) {
        this.fragment.loadingView.setVisibility(View.GONE);
        // The result must be an Integer: any other type throws ClassCastException, and null throws
        // NullPointerException on unboxing.
        int status = ((Integer)result).intValue();
        if(status == 1) {
            ;
        }

    }
}
