/*
 * ContextTask whose onExecute starts the update flow by passing the held VersionUpgradActivity to
 * UpdateHelper.startUpdate; the context goes only to the superclass.
 */
package com.elnoren.mobile.shuxiangjinghu.settings;

import android.content.Context;

import com.fanzhou.util.ContextTask;

class VersionUpgradeTask extends ContextTask {
    final VersionUpgradActivity activity;

    VersionUpgradeTask(VersionUpgradActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onExecute() {
        com.fanzhou.util.UpdateHelper.startUpdate(activity);
    }
}
