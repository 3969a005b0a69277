/*
 * Lets a page trigger a web app refresh: a status of 1 calls WebAppRefresher.refresh, while a
 * missing status defaults to 0 and nothing happens; no reply is sent to the page.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppRefresher;
import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

public class RefreshStatusProtocol extends BaseJsClient {

    public RefreshStatusProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        callbackName = "CLIENT_REFRESH_STATUS";
    }

    @Override
    public void handleCall(String param) {
        try {
            JSONObject json = new JSONObject(param);
            int status = json.optInt("status", 0);
            if (status == 1) {
                WebAppRefresher.getInstance().refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
