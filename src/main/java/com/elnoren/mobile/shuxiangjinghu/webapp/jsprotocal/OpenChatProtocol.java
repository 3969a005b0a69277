/*
 * Opens a chat screen when the web page sends JSON naming a group or a person.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.chat.ui.ChattingActivity;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;

import org.json.JSONObject;

/**
 * CLIENT_OPEN_CHAT
 * */
public class OpenChatProtocol extends BaseJsClient {

    public OpenChatProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        clientName = "CLIENT_OPEN_CHAT";
    }

    @Override
    public void onRequest(String args) {
        openChat(args);
    }

    private void openChat(String json) {
        // Null or empty input does nothing, and a parse error is caught and printed.
        if (!StringUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String groupId = jsonObject.optString("groupId");
                String personId = jsonObject.optString("personId");
                Intent intent = new Intent(getContext(), ChattingActivity.class);
                // optString returns an empty string for a missing key. A groupId takes priority
                // over a personId, and if both are empty the method returns without opening
                // anything.
                if (!StringUtils.isNullOrEmpty(groupId)) {
                    intent.putExtra("imGroupName", groupId);
                } else if (!StringUtils.isNullOrEmpty(personId)){
                    intent.putExtra("imUsername", personId);
                } else {
                    return ;
                }
                getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
