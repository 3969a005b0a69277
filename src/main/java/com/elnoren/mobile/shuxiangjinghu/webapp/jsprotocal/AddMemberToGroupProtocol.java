/*
 * Handles a page request to join an IM group: handleCall reads groupId from the JSON parameter and
 * starts JoinGroupTask, which joins the group, fetches it from the server and saves it off the UI
 * thread. When the group was loaded the task opens ChattingActivity for it and replies
 * {"result":1} under this protocol's callback name, otherwise it replies {"result":0}.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.elnoren.mobile.shuxiangjinghu.chat.manager.ChatManager2;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.ChattingActivity;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMemberToGroupProtocol extends BaseJsClient {

    private WebClient client;

    public AddMemberToGroupProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        callbackName = "CLIENT_IM_ADD_PERSON_TO_GROUP";
        client = webClient;
    }

    @Override
    public void handleCall(String param) {
        JSONObject json;
        try {
            json = new JSONObject(param);
            String groupId = json.optString("groupId");
            // An empty or missing groupId is turned into an exception so it gets the same failure
            // reply as malformed JSON.
            if (StringUtils.isEmpty(groupId)) throw new Exception("groupId is null");
            // The argument must be a String[]: execute receives it as the varargs array itself,
            // and doInBackground casts that array back to String[].
            new JoinGroupTask().execute(new String[]{groupId});
        } catch (Exception e) {
            e.printStackTrace();
            // A fresh object is built so the failure reply carries only the result field, not the
            // parsed request.
            json = new JSONObject();
            try {
                json.put("result", 0);
                client.sendToJs(callbackName, json.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    private class JoinGroupTask extends AsyncTask {

        protected EMGroup joinGroup(String... args) {
            EMGroup emGroup = null;
            try {
                EMGroupManager.getInstance().joinGroup(args[0]);
                // Reached only when joinGroup returned without an exception; an EaseMobException
                // leaves emGroup null, which onGroupJoined reports as result 0.
                emGroup = EMGroupManager.getInstance().getGroupFromServer(args[0]);
                ChatManager2.saveGroup(emGroup);
            } catch (EaseMobException e) {
                e.printStackTrace();
            }
            return emGroup;
        }

        protected void onGroupJoined(EMGroup result) {
            int resultCode = 0;
            if (result != null) {
                resultCode = 1;
                Intent chat = new Intent(activity, ChattingActivity.class);
                chat.putExtra("imGroupName", result.getGroupId());
                activity.startActivity(chat);
            }

            JSONObject json = new JSONObject();
            try {
                json.put("result", resultCode);
                client.sendToJs(callbackName, json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return joinGroup((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onGroupJoined((EMGroup) result);
        }
    }
}
