// Stand-in for the maker's common Android library (com.android.common.utils): JSON reading helpers.
package com.android.common.utils;

import org.json.JSONObject;

public class JsonUtil {

    /** The value under the key as text, or "" when the object or the key is missing or null. */
    public static String optString(JSONObject json, String key) {
        if (json == null || key == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }
}
