/*
 * Answers the page's CLIENT_CAN_PAY request with "1" only when AppConfig.payEnabled is set and a
 * WebClient exists; in every other case the page gets no reply at all.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.AppConfig;
import com.fanzhou.ui.WebClient;

public class CanPayProtocol extends BaseJsClient {
    public CanPayProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        actionName = "CLIENT_CAN_PAY";
    }

    @Override
    public void onRequest(String params) {
        if (AppConfig.payEnabled && webClient != null) {
            webClient.sendToJs(actionName, "1");
        }
    }

}
