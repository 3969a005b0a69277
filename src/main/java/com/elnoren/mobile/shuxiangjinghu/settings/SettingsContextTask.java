/*
 * ContextTask subclass holding a SettingsActivity, whose onFinish reads that activity's
 * needRefresh flag.
 */
package com.elnoren.mobile.shuxiangjinghu.settings;

import android.content.Context;

class SettingsContextTask extends com.fanzhou.util.ContextTask {
    final SettingsActivity activity;

    SettingsContextTask(SettingsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onFinish() {

        if (activity.needRefresh) {
        }
    }
}
