/*
 * ContextTask whose onExecute starts the update flow by passing the held AboutSuperlibActivity to
 * UpdateHelper.startUpdate; the given context goes only to the superclass.
 */
package com.elnoren.mobile.shuxiangjinghu.settings;

import android.content.Context;

import com.fanzhou.util.ContextTask;

class AboutUpdateTask extends ContextTask {
    final AboutSuperlibActivity activity;

    AboutUpdateTask(AboutSuperlibActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onExecute() {
        com.fanzhou.util.UpdateHelper.startUpdate(activity);
    }
}
