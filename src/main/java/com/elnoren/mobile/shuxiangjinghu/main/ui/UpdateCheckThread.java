/*
 * When started, sends message 0 to the updater's handler, clears Global.updateInfo and verName,
 * and checks against a URL built from the app's version code. It then sends message 1 only if the
 * updater was not cancelled meanwhile.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.elnoren.document.Global;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.util.StoragePaths;

/**
 * 后台检查版本更新的线程
 */
class UpdateCheckThread extends Thread {

    final UpdateChecker updater;

    UpdateCheckThread(UpdateChecker updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        updater.handler.obtainMessage(0).sendToTarget();
        Global.updateInfo = "";
        Global.verName = "";
        UpdateChecker.checkVersion(ApiUrls.getUpdateCheckUrl("" + StoragePaths.versionCode));
        if (!updater.cancelled) {
            updater.handler.obtainMessage(1).sendToTarget();
        }
    }
}
