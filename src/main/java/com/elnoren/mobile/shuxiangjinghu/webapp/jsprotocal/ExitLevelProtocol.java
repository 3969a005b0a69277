/*
 * Closes the hosting screen on CLIENT_EXIT_LEVEL; when the host is the main tab screen or is null,
 * the request does nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.shuxiangjinghu.main.ui.MainTabActivity;
import com.fanzhou.ui.WebClient;

public class ExitLevelProtocol extends BaseJsClient {

    private Activity activity;

    public ExitLevelProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.activity = activity;
        protocolName = "CLIENT_EXIT_LEVEL";
    }

    @Override
    public void handle(String param) {
        finishLevel();
    }

    public void finishLevel() {
        if (activity != null && !(activity instanceof MainTabActivity)) {
            activity.finish();
        }
    }
}
