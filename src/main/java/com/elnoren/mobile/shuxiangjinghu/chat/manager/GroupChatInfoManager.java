/*
 * Finds a group chat's circle by parsing the group description as JSON, with a copy saved in
 * shared preferences under the chat id as the fallback. Each time the description parses, the copy
 * is refreshed. The circle therefore stays known when the group isn't loaded locally or its
 * description no longer parses.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.chat.bean.GroupChatInfo;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Which circle (group) a group chat belongs to: read from the group description ("circleId",
 * "circleName") or from what was saved for it before.
 */
public class GroupChatInfoManager {

    private static final String PREFS_NAME = "group_chat_info";
    private static GroupChatInfoManager instance;
    private final Context context;

    private GroupChatInfoManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GroupChatInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new GroupChatInfoManager(context);
        }
        return instance;
    }

    /** The circle of the group chat, or null when it belongs to none. */
    public GroupChatInfo getGroupChatInfo(String chatId) {
        if (TextUtils.isEmpty(chatId)) return null;
        EMGroup group = EMGroupManager.getInstance().getGroup(chatId);
        // When the group isn't found, parsing is skipped and the saved copy is used.
        GroupChatInfo info = group != null ? parse(group.getDescription()) : null;
        if (info != null) {
            // Saving here keeps the fallback copy in step with the latest description.
            saveGroupChatInfo(chatId, info);
            return info;
        }
        return parse(prefs().getString(chatId, null));
    }

    public void saveGroupChatInfo(String chatId, GroupChatInfo info) {
        JSONObject json = new JSONObject();
        try {
            json.put("circleId", info.getCircleId());
            json.put("circleName", info.getCircleName());
        } catch (JSONException e) {
            // If building the JSON fails, nothing is written and the earlier copy stays.
            return;
        }
        prefs().edit().putString(chatId, json.toString()).apply();
    }

    private static GroupChatInfo parse(String text) {
        if (TextUtils.isEmpty(text)) return null;
        try {
            JSONObject json = new JSONObject(text);
            String circleId = json.optString("circleId", null);
            // A missing or empty circleId means no circle. circleName defaults to "".
            if (TextUtils.isEmpty(circleId)) return null;
            GroupChatInfo info = new GroupChatInfo();
            info.setCircleId(circleId);
            info.setCircleName(json.optString("circleName", ""));
            return info;
        } catch (JSONException e) {
            // Text that isn't JSON, such as a plain description, yields null.
            return null;
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
