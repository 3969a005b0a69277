/*
 * Loads an IM group's member list off the UI thread and sends it to the page as {"grouid": id,
 * "users": [...]} under GroupPersonsProtocol's callback name.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.os.AsyncTask;

import com.elnoren.mobile.shuxiangjinghu.chat.manager.ChatManager2;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoadGroupMembersTask extends AsyncTask {
    final GroupPersonsProtocol owner;
    final String groupId;

    LoadGroupMembersTask(GroupPersonsProtocol owner, String groupId) {
        this.owner = owner;
        this.groupId = groupId;
    }

    /**
     * Members come from ChatManager2's local group first; only when that group is missing or has
     * no members is the group fetched from the server, saved locally, and its members used.
     */
    protected List<String> loadMembers(final Void... params) {
        EMGroup group = ChatManager2.getGroupWithMembers(groupId);
        if (group != null) {
            List<String> members = group.getMembers();
            if (members != null && !members.isEmpty()) {
                return members;
            }
        }

        List<String> members = null;
        try {
            EMGroup emGroup = EMGroupManager.getInstance().getGroupFromServer(groupId);
            ChatManager2.saveGroup(emGroup);
            members = emGroup.getMembers();
        } catch (EaseMobException e) {
            e.printStackTrace();
        }

        return members;
    }

    protected void sendMembers(List<String> result) {
        JSONObject json = new JSONObject();
        try {
            json.put("grouid", groupId);
            JSONArray array = new JSONArray(result);
            json.put("users", array);
            String message = json.toString();
            owner.webClient.sendToJs(owner.callbackName, message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The parameters are ignored; the group id comes from the constructor.
        return loadMembers();
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the UI thread, so the reply to the page is sent from there.
        sendMembers((List) result);
    }
}
