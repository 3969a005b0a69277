// Stand-in for the maker's loader library (com.fanzhou.loader): parses a Result's raw reply ({"result", "msg", "errorMsg", "data"}) into status, message and data.
package com.fanzhou.loader;

import android.content.Context;
import android.text.TextUtils;

import com.fanzhou.to.TList;
import com.fanzhou.to.TParser;
import com.fanzhou.util.ErrorUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataParser {

    private static final String MSG_EMPTY = "获取数据失败";
    private static final String MSG_FAILED = "操作失败";

    /**
     * Reads "result" into the status and the reply's text into the message. Returns the reply,
     * or null when the raw data is missing or no JSON (the result then carries the error).
     */
    public static JSONObject parseResultStatus(Context context, Result result) {
        String raw = result.getRawData();
        if (TextUtils.isEmpty(raw)) {
            if (result.getMessage() == null) {
                processError(context, result, null, MSG_EMPTY);
            } else {
                result.setStatus(0);
            }
            return null;
        }
        try {
            JSONObject json = new JSONObject(raw);
            int status = TParser.resultOf(json);
            result.setStatus(status);
            String msg = json.opt("msg") instanceof String ? json.optString("msg") : null;
            String errorMsg = TParser.textOf(json, "errorMsg");
            if (status == 1) {
                result.setMessage(msg);
            } else {
                result.setMessage(!TextUtils.isEmpty(errorMsg) ? errorMsg
                        : (!TextUtils.isEmpty(msg) ? msg : MSG_FAILED));
            }
            return json;
        } catch (Exception e) {
            processError(context, result, e, null);
            return null;
        }
    }

    /**
     * The payload: "data" when present, otherwise a "msg" that is an object or an array.
     */
    private static Object payloadOf(JSONObject json) {
        Object data = json.opt("data");
        if (data != null && data != JSONObject.NULL) {
            return data;
        }
        Object msg = json.opt("msg");
        if (msg instanceof JSONObject || msg instanceof JSONArray) {
            return msg;
        }
        return null;
    }

    public static void parseObject(Context context, Result result, Class<?> clazz) {
        JSONObject json = parseResultStatus(context, result);
        if (json == null || result.getStatus() != 1) {
            return;
        }
        try {
            result.setData(TParser.convert(payloadOf(json), clazz, false));
        } catch (Exception e) {
            processError(context, result, e, null);
        }
    }

    /**
     * Sets a ListData (list, allCount, page, pageCount) as the data.
     */
    public static void parseList(Context context, Result result, Class<?> clazz) {
        JSONObject json = parseResultStatus(context, result);
        if (json == null || result.getStatus() != 1) {
            return;
        }
        try {
            TList<?> page = TParser.convertPage(payloadOf(json), clazz, false);
            ListData<Object> listData = new ListData<Object>();
            listData.getList().addAll(page.getList());
            listData.setAllCount(page.getAllCount());
            listData.setPage(page.getPage());
            listData.setPageCount(page.getPageCount());
            result.setData(listData);
        } catch (Exception e) {
            processError(context, result, e, null);
        }
    }

    /**
     * Sets the items as a plain List (from a "data" array or its "list").
     */
    public static void parseList3(Context context, Result result, Class<?> clazz) {
        parsePlainList(context, result, clazz);
    }

    /**
     * Sets the items as a plain List (from a "msg" or "data" array).
     */
    public static void parseList4(Context context, Result result, Class<?> clazz) {
        parsePlainList(context, result, clazz);
    }

    private static void parsePlainList(Context context, Result result, Class<?> clazz) {
        JSONObject json = parseResultStatus(context, result);
        if (json == null || result.getStatus() != 1) {
            return;
        }
        try {
            result.setData(TParser.convertList(payloadOf(json), clazz, false));
        } catch (Exception e) {
            processError(context, result, e, null);
        }
    }

    /**
     * Marks the result failed with the given message, or the exception's message when none.
     */
    public static void processError(Context context, Result result, Exception e, String message) {
        result.setStatus(0);
        if (message != null) {
            result.setMessage(message);
        } else if (e != null) {
            result.setMessage(ErrorUtils.getMessage(context, e));
        } else {
            result.setMessage(MSG_EMPTY);
        }
    }
}
