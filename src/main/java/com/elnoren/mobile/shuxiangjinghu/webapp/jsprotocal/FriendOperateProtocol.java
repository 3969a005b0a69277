/*
 * Asks the user to confirm adding or removing a friend on a page's behalf: operateFriend opens
 * ValidateFriendActivity for result, and onActivityResult sends the friend id and whether the
 * action went ahead back to the page.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ValidateFriendActivity;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 操作好友，请求用户确认
 */
public class FriendOperateProtocol extends BaseJsClient {
    private static final int REQUEST_CODE = 36995;

    /**
     * Kept between the launch and onActivityResult so the reply can name the friend; a second
     * request before the first returns overwrites it.
     */
    private String friendId;

    public FriendOperateProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        callbackName = "CLIENT_OPERATE_FRIEND";
    }

    @Override
    public void handleCall(String param) {
        operateFriend(param);
    }

    public void operateFriend(String param) {
        try {
            JSONObject json = new JSONObject(param);
            Intent intent = new Intent(activity, ValidateFriendActivity.class);
            friendId = json.optString("friendid");
            // With no friendid no activity is started and the page never gets a reply.
            if (!StringUtils.isEmpty(friendId)) {
                intent.putExtra("friendid", friendId);
                intent.putExtra("removeFriend", json.optInt("operate") == 1);
                activity.startActivityForResult(intent, REQUEST_CODE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            try {
                // Only RESULT_OK counts as performed; cancellation or any other code sends result
                // 0.
                boolean performed = resultCode == Activity.RESULT_OK;
                JSONObject json = new JSONObject();
                json.put("friendid", friendId);
                json.put("result", performed ? 1 : 0);
                webClient.sendToJs(callbackName, json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
