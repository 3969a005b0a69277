package com.elnoren.mobile.shuxiangjinghu.group;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Turns server JSON into beans with Gson: a list from a JSON array (or from the "data"/"list"
 * array of an object), or one bean.
 */
public class JsonListParser {
    private static final Gson GSON = new Gson();

    private JsonListParser() {
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        if (json == null || json.trim().length() == 0) {
            return list;
        }
        JsonElement root = new JsonParser().parse(json);
        JsonArray array = null;
        if (root.isJsonArray()) {
            array = root.getAsJsonArray();
        } else if (root.isJsonObject()) {
            JsonObject obj = root.getAsJsonObject();
            for (String key : new String[]{"data", "list", "msg"}) {
                if (obj.has(key) && obj.get(key).isJsonArray()) {
                    array = obj.getAsJsonArray(key);
                    break;
                }
            }
        }
        if (array != null) {
            for (JsonElement e : array) {
                list.add(GSON.fromJson(e, clazz));
            }
        }
        return list;
    }

    /** A text that is not such JSON throws JSONException. */
    public static <T> T parse(String json, Class<T> clazz) throws JSONException {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        }
    }
}
