package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupFolder;
import com.fanzhou.to.TDataList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the group list screens' replies: the folders ("list" of "data", or of the reply itself)
 * and a page of groups.
 */
public final class GroupListParser {

    private GroupListParser() {
    }

    /** The folders of the reply; none when it is missing or cannot be read. */
    public static List<GroupFolder> parseFolders(String json) {
        List<GroupFolder> list = new ArrayList<GroupFolder>();
        if (json == null) {
            return list;
        }
        try {
            JSONObject root = new JSONObject(json);
            JSONObject data = root.optJSONObject("data");
            String array = data != null ? data.optString("list") : root.optString("list");
            List<GroupFolder> parsed = new Gson().fromJson(array, new TypeToken<List<GroupFolder>>() {
            }.getType());
            if (parsed != null) {
                list.addAll(parsed);
            }
        } catch (Exception e) {
            // No folders when the answer cannot be read.
        }
        return list;
    }

    /** The page of groups of the reply; null when it is missing or cannot be read. */
    public static TDataList<Group> parseGroups(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, new TypeToken<TDataList<Group>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }
}
