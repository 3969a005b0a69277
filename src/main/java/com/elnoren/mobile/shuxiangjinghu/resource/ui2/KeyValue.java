/*
 * Wraps a JSON object so server fields can be read without checked exceptions. A null or
 * unparseable input yields an empty object, and the getters then return false, 0 or an empty
 * string.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import org.json.JSONObject;

/**
 * The values of a server answer (a JSON object) by key. A boolean is true for true, 1 or "1".
 */
public class KeyValue {

    private final JSONObject values;

    public KeyValue(JSONObject values) {
        this.values = values != null ? values : new JSONObject();
    }

    public static KeyValue parse(String json) {
        try {
            // Any parse failure gives an empty KeyValue instead of throwing.
            return new KeyValue(new JSONObject(json));
        } catch (Exception e) {
            return new KeyValue(null);
        }
    }

    public boolean getBooleanValue(String key) {
        Object value = values.opt(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() == 1;
        }
        // Example: "TRUE" and "1" give true, while 2 and "yes" give false. A number counts only
        // when its int value is 1, so 1.5 also gives true after truncation.
        return value != null && ("1".equals(value.toString()) || "true".equalsIgnoreCase(value.toString()));
    }

    public long getLongValue(String key) {
        return values.optLong(key);
    }

    public int getIntValue(String key) {
        return values.optInt(key);
    }

    public String getStringValue(String key) {
        return values.optString(key);
    }
}
