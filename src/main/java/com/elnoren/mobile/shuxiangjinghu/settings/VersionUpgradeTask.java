package com.elnoren.mobile.shuxiangjinghu.settings;

import android.content.Context;

import com.fanzhou.util.ContextTask;

class VersionUpgradeTask extends ContextTask {
    final VersionUpgradActivity activity;

    VersionUpgradeTask(VersionUpgradActivity versionupgradactivity, Context context) {
        super(context);
        activity = versionupgradactivity;
    }

    @Override
    public void onExecute() {
        com.fanzhou.util.UpdateHelper.startUpdate(activity);
    }
}
