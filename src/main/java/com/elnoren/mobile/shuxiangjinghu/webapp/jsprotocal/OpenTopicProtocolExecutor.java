/*
 * Opens a group topic's detail screen from the web page's group, board and topic ids. When that
 * screen returns RESULT_OK, the page is sent a refresh event.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicBodyActivity;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;

import org.json.JSONObject;

public class OpenTopicProtocolExecutor extends BaseJsClient {

    /**
     * Fits in 16 bits, below 65536.
     */
    public static final int REQUEST_CODE_TOPIC = 65433;
    /**
     * Same activity as the base class holds, under a field that shadows the inherited one.
     */
    private Activity activity;

    public OpenTopicProtocolExecutor(Activity activity, WebClient webClient) {
        super(activity, webClient);
        clientName = "CLIENT_OPEN_TOPIC";
        this.activity = activity;
    }

    @Override
    public void execute(String data) {
        if (!StringUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String groupId = jsonObject.optString("GroupId");
                String groupBBSId = jsonObject.optString("Groupbbsid");
                // Missing ids become empty strings or 0, and the screen is still opened.
                int topicId = jsonObject.optInt("TopicId");

                Intent intent = new Intent(activity, TopicBodyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("from", 4);
                bundle.putString("groupId", groupId);
                bundle.putString("groupBBSId", groupBBSId);
                bundle.putInt("topicId", topicId);

                intent.putExtra("args", bundle);
                // Started on the activity itself, so its result comes back here only if the host
                // forwards its onActivityResult to this client.
                activity.startActivityForResult(intent, REQUEST_CODE_TOPIC);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions are needed: a cancelled topic screen, or another request's result,
        // leaves the page untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_TOPIC) {
            webClient.sendEvent("CLIENT_REFRESH_EVENT");
        }
    }
}
