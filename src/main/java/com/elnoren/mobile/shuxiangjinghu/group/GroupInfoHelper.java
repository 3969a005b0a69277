package com.elnoren.mobile.shuxiangjinghu.group;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the "groupInfo" JSON with which a resource (channel, book, journal...) opens its own
 * discussion group, and names the kinds of such groups.
 */
public class GroupInfoHelper {
    public static final String TYPE_CHANNEL = "channel";
    public static final String TYPE_BOOK = "book";
    public static final String TYPE_JOURNAL = "journal";
    public static final String TYPE_NEWSPAPER = "newspaper";
    public static final String TYPE_COMPONENT = "component";
    public static final String TYPE_THEME = "theme";

    private GroupInfoHelper() {
    }

    /** {"uuid":..., "type":..., "name":...} for the resource with this id, kind and name. */
    public static String buildGroupInfo(String uuid, String type, String name) {
        JSONObject json = new JSONObject();
        try {
            json.put("uuid", uuid == null ? "" : uuid);
            json.put("type", type == null ? "" : type);
            json.put("name", name == null ? "" : name);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
