// Stand-in for the maker's transfer objects (com.fanzhou.to): turns a server reply ({"result", "msg", "errorMsg", "data"}) into the T* objects.
package com.fanzhou.to;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.List;

public final class TParser {

    private static final Gson GSON = new Gson();

    private TParser() {
    }

    /**
     * "result" is 1 for success; a boolean true counts as 1.
     */
    public static int resultOf(JSONObject json) {
        Object value = json.opt("result");
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        return json.optInt("result", 0);
    }

    /**
     * Reads a text field; an object or array is given as its JSON text, a missing one as null.
     */
    public static String textOf(JSONObject json, String key) {
        Object value = json.opt(key);
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        return value.toString();
    }

    /**
     * Converts one JSON value into clazz: String gets the text, JSONObject/JSONArray/Object the
     * value itself, anything else is filled by Gson. With jsonString, a text value is read as the
     * JSON it holds first.
     */
    @SuppressWarnings("unchecked")
    public static <T> T convert(Object value, Class<T> clazz, boolean jsonString) throws JSONException {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (clazz == String.class) {
            return (T) value.toString();
        }
        if (jsonString && value instanceof String) {
            value = new JSONTokener((String) value).nextValue();
        }
        if (clazz == null || clazz == Object.class || clazz.isInstance(value)) {
            return (T) value;
        }
        return GSON.fromJson(value.toString(), clazz);
    }

    /**
     * The items of an array, or of the "list" of a page object.
     */
    public static <T> List<T> convertList(Object value, Class<T> clazz, boolean jsonString) throws JSONException {
        if (jsonString && value instanceof String) {
            value = new JSONTokener((String) value).nextValue();
        }
        List<T> list = new ArrayList<T>();
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.opt(i), clazz, false));
            }
        } else if (value instanceof JSONObject) {
            return convertList(((JSONObject) value).opt("list"), clazz, false);
        }
        return list;
    }

    /**
     * A page object ("list", "allCount", "page", "pageCount"); a bare array is one whole page.
     */
    public static <T> TList<T> convertPage(Object value, Class<T> clazz, boolean jsonString) throws JSONException {
        if (jsonString && value instanceof String) {
            value = new JSONTokener((String) value).nextValue();
        }
        TList<T> page = new TList<T>();
        if (value instanceof JSONObject) {
            JSONObject obj = (JSONObject) value;
            page.setList(convertList(obj.opt("list"), clazz, false));
            page.setAllCount(obj.optInt("allCount"));
            page.setPage(obj.optInt("page"));
            page.setPageCount(obj.optInt("pageCount"));
        } else {
            List<T> list = convertList(value, clazz, false);
            page.setList(list);
            page.setAllCount(list.size());
            page.setPage(1);
            page.setPageCount(1);
        }
        return page;
    }

    public static <T> TData<T> toTData(String json, Class<T> clazz, boolean jsonString) throws JSONException {
        JSONObject obj = new JSONObject(json);
        TData<T> data = new TData<T>();
        data.setResult(resultOf(obj));
        data.setMsg(textOf(obj, "msg"));
        data.setErrorMsg(textOf(obj, "errorMsg"));
        try {
            data.setData(convert(obj.opt("data"), clazz, jsonString));
        } catch (RuntimeException | JSONException e) {
            // A payload of another shape leaves the data unset; result and texts stay readable.
            data.setData(null);
        }
        data.setJson(json);
        return data;
    }

    public static <T> TDataList<T> toTDataList(String json, Class<T> clazz, boolean jsonString) throws JSONException {
        JSONObject obj = new JSONObject(json);
        TDataList<T> data = new TDataList<T>();
        data.setResult(resultOf(obj));
        data.setMsg(textOf(obj, "msg"));
        data.setErrorMsg(textOf(obj, "errorMsg"));
        data.setData(convertPage(obj.opt("data"), clazz, jsonString));
        return data;
    }

    public static <T> TMsg<T> toTMsg(String json, Class<T> clazz, boolean jsonString) throws JSONException {
        return fillMsg(new TMsg<T>(), new JSONObject(json), clazz, jsonString);
    }

    private static <T, M extends TMsg<T>> M fillMsg(M msg, JSONObject obj, Class<T> clazz, boolean jsonString) {
        msg.setResult(resultOf(obj));
        msg.setErrorMsg(textOf(obj, "errorMsg"));
        msg.setMcode(textOf(obj, "mcode"));
        Object value = obj.opt("msg");
        try {
            msg.setMsg(convert(value, clazz, jsonString));
        } catch (RuntimeException | JSONException e) {
            // A failed reply often carries its text in "msg" instead of the payload.
            msg.setMsg(null);
        }
        if (msg.getResult() != 1 && msg.getErrorMsg() == null && value instanceof String) {
            msg.setErrorMsg((String) value);
        }
        return msg;
    }

    public static <T> TMsgList<T> toTMsgList(String json, Class<T> clazz, boolean jsonString) throws JSONException {
        JSONObject obj = new JSONObject(json);
        TMsgList<T> list = new TMsgList<T>();
        list.setResult(resultOf(obj));
        list.setErrorMsg(textOf(obj, "errorMsg"));
        Object value = obj.opt("msg");
        if (value instanceof JSONArray || value instanceof JSONObject || (jsonString && value instanceof String)) {
            list.setMsg(convertList(value, clazz, jsonString));
        } else if (list.getErrorMsg() == null && value instanceof String) {
            list.setErrorMsg((String) value);
        }
        return list;
    }
}
