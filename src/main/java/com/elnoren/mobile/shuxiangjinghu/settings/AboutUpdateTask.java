package com.elnoren.mobile.shuxiangjinghu.settings;

import android.content.Context;

import com.fanzhou.util.ContextTask;

class AboutUpdateTask extends ContextTask {
    final AboutSuperlibActivity activity;

    AboutUpdateTask(AboutSuperlibActivity aboutsuperlibactivity, Context context) {
        super(context);
        activity = aboutsuperlibactivity;
    }

    @Override
    public void onExecute() {
        com.fanzhou.util.UpdateHelper.startUpdate(activity);
    }
}
