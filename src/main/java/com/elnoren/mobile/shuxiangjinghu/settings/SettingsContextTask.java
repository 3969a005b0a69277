package com.elnoren.mobile.shuxiangjinghu.settings;

import android.content.Context;

class SettingsContextTask extends com.fanzhou.util.ContextTask {
    final SettingsActivity activity;

    SettingsContextTask(SettingsActivity settingsactivity, Context context) {
        super(context);
        activity = settingsactivity;
    }

    @Override
    public void onFinish() {

        if (activity.needRefresh) {
        }
    }
}
