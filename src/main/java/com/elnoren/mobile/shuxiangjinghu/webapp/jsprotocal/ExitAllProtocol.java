/*
 * Returns to the main tab screen on CLIENT_EXIT_ALL.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.main.ui.MainTabActivity;
import com.fanzhou.ui.WebClient;

public class ExitAllProtocol extends BaseJsClient {

    public ExitAllProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        protocolName = "CLIENT_EXIT_ALL";
    }

    @Override
    public void handle(String param) {
        Intent intent = new Intent(activity, MainTabActivity.class);
        // CLEAR_TOP finishes every activity above an existing main screen, and SINGLE_TOP hands
        // the intent to that instance instead of creating a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
