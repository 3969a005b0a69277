/*
 * Turns a CLIENT_SHOW_MESSAGE call into a ForceOprationMsgEvent of type 1, posted on the default
 * EventBus for its subscribers to handle.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.webapp.ForceOprationMsgEvent;
import com.fanzhou.ui.WebClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowMessageProtocol extends BaseJsClient {

    public ShowMessageProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        protocolName = "CLIENT_SHOW_MESSAGE";
    }

    @Override
    public void handle(String arguments) {
        // Empty or null arguments post nothing.
        if (!TextUtils.isEmpty(arguments)) {
            // The message stays empty when the JSON is malformed, because that error is only
            // logged. It is also empty when the message key is missing, since optString returns an
            // empty string. The event is posted in both cases.
            String message = "";
            try {
                JSONObject json = new JSONObject(arguments);
                message = json.optString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ForceOprationMsgEvent msgEvent = new ForceOprationMsgEvent(1, message);
            EventBus.getDefault().post(msgEvent);
        }
    }
}
