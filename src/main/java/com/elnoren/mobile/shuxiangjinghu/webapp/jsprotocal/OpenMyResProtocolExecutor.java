/*
 * Opens the user's own resource screen whenever the page calls this handler. The payload is
 * ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.resource.ResourceActivity;
import com.fanzhou.ui.WebClient;

/**
 * 打开我的资源的JS协议
 */
public class OpenMyResProtocolExecutor extends BaseJsClient {
    /**
     * Same activity as the base class holds, kept here under a field that shadows the inherited
     * one.
     */
    private Activity activity;

    public OpenMyResProtocolExecutor(Activity activity, WebClient webClient) {
        super(activity, webClient);
        clientName = "CLIENT_OPEN_MYRES";
        this.activity = activity;
    }

    @Override
    public void execute(String data) {
        // No extras are added, so ResourceActivity starts with its own defaults.
        Intent intent = new Intent(activity, ResourceActivity.class);
        activity.startActivity(intent);
    }

}
