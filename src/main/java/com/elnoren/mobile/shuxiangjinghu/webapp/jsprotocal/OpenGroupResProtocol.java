/*
 * Opens a group chat from the GroupId and Groupbbsid sent by the web page.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;
import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/**
 * CLIENT_OPEN_GROUPRES
 * */
public class OpenGroupResProtocol extends BaseJsClient {

    public OpenGroupResProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        clientName = "CLIENT_OPEN_GROUPRES";
    }

    @Override
    public void onRequest(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // The keys are matched with this exact capitalization, and a missing key becomes an
            // empty string. The launcher gets null as its last argument, and parse errors are only
            // printed.
            String bbsid = jsonObject.optString("Groupbbsid");
            String groupId = jsonObject.optString("GroupId");
            GroupChatLauncher.launch(getContext(), groupId, bbsid, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
