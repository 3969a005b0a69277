/*
 * Background thread that sends message 0 to the activity's handler and clears Global.updateInfo
 * and Global.verName. It then loads update info for StoragePaths.productId through
 * AboutSuperlibActivity.loadUpdateInfo. Message 1 follows only if activity.stopped is still false.
 */
package com.elnoren.mobile.shuxiangjinghu.settings;

import com.elnoren.document.Global;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.util.StoragePaths;

class UpdateInfoThread extends Thread {
    final AboutSuperlibActivity activity;

    UpdateInfoThread(AboutSuperlibActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.obtainMessage(0).sendToTarget();
        Global.updateInfo = "";
        Global.verName = "";
        AboutSuperlibActivity.loadUpdateInfo(ApiUrls.getUpdateInfoUrl(StoragePaths.productId
                + ""));

        if (!activity.stopped) {
            activity.handler.obtainMessage(1).sendToTarget();
        }
    }
}
