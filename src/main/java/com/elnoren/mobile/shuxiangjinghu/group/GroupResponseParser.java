package com.elnoren.mobile.shuxiangjinghu.group;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Reads the server's answer to a group request: {"result":1|0, "msg":"...", "data":{group}}.
 */
public class GroupResponseParser {

    private GroupResponseParser() {
    }

    /** The answer; null for no answer or an unreadable one (the callers then tell the user why). */
    public static Response<Group> parse(String json) {
        Response<Group> response = new Response<Group>();
        if (json == null) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(json);
            response.setResult(root.optInt("result", 0) == 1);
            String msg = root.optString("msg", null);
            if (msg == null) {
                msg = root.optString("errorMsg", null);
            }
            response.setMsg(msg);
            JSONObject data = root.optJSONObject("data");
            if (data != null) {
                response.setData(new Gson().fromJson(data.toString(), Group.class));
            }
        } catch (Exception e) {
            return null;
        }
        return response;
    }
}
