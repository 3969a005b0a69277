/*
 * Loads one page of message items on a background thread for a support-library loader. Each start
 * forces a new load. loadInBackground reads the page address from the args Bundle and fetches it
 * with HttpUtils, with or without cache. It then parses the JSON by hand into a MessageTDataList:
 * top-level result, msg and errorMsg, then a Data with the counters and the items of data.list
 * mapped to itemClass by Gson. A missing address, an empty reply or any parse error returns a
 * result with only an error message set.
 */
package com.elnoren.mobile.shuxiangjinghu.chat;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import com.fanzhou.util.HttpUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one page of a message list from the "url" argument. The reply's data.list items are
 * parsed as itemClass. A failed request or an unreadable reply gives a result of 0 with an
 * error message.
 */
public class MessageLoader extends AsyncTaskLoader<MessageTDataList> {

    /**
     * Read only for its "url" string. A null Bundle is handled the same as a missing address.
     */
    private final Bundle args;
    private final Class<MessageItem> itemClass;
    /**
     * Passed straight to HttpUtils.get for each load.
     */
    private final boolean useCache;

    public MessageLoader(Context context, Bundle args, Class<MessageItem> itemClass, boolean useCache) {
        super(context);
        this.args = args;
        this.itemClass = itemClass;
        this.useCache = useCache;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public MessageTDataList loadInBackground() {
        MessageTDataList result = new MessageTDataList();
        // With no args, or an empty "url", the loader makes no request and returns result 0 with
        // the load error message.
        String url = args != null ? args.getString("url") : null;
        if (TextUtils.isEmpty(url)) {
            result.setErrorMsg("加载失败");
            return result;
        }
        String json = HttpUtils.get(url, useCache);
        // An empty or null reply counts as a network failure. The result stays 0 and data stays
        // null.
        if (TextUtils.isEmpty(json)) {
            result.setErrorMsg("网络连接失败");
            return result;
        }
        try {
            Gson gson = new Gson();
            JsonObject root = new JsonParser().parse(json).getAsJsonObject();
            // A reply without "result" counts as 0. A non-numeric value throws and ends in the
            // parse error branch below.
            result.setResult(root.has("result") ? root.get("result").getAsInt() : 0);
            if (root.has("msg") && !root.get("msg").isJsonNull()) {
                result.setMsg(root.get("msg").getAsString());
            }
            if (root.has("errorMsg") && !root.get("errorMsg").isJsonNull()) {
                result.setErrorMsg(root.get("errorMsg").getAsString());
            }
            JsonElement dataElement = root.get("data");
            // data.allCount, noRead and updateTime are each optional and keep 0 when missing. A
            // missing or non-array "list" gives an empty list, not null.
            if (dataElement != null && dataElement.isJsonObject()) {
                JsonObject dataObject = dataElement.getAsJsonObject();
                MessageTDataList.Data data = new MessageTDataList.Data();
                if (dataObject.has("allCount")) {
                    data.setAllCount(dataObject.get("allCount").getAsInt());
                }
                if (dataObject.has("noRead")) {
                    data.setNoRead(dataObject.get("noRead").getAsInt());
                }
                if (dataObject.has("updateTime")) {
                    data.setUpdateTime(dataObject.get("updateTime").getAsLong());
                }
                List<MessageItem> list = new ArrayList<MessageItem>();
                JsonElement listElement = dataObject.get("list");
                if (listElement != null && listElement.isJsonArray()) {
                    JsonArray array = listElement.getAsJsonArray();
                    for (JsonElement item : array) {
                        // Each array element is mapped separately, so one element of the wrong
                        // shape throws, and the whole page is then reported as a parse failure.
                        list.add(gson.fromJson(item, itemClass));
                    }
                }
                data.setList(list);
                result.setData(data);
            } else if (result.getResult() == 1) {
                result.setData(new MessageTDataList.Data());
            }
        } catch (RuntimeException e) {
            result.setResult(0);
            result.setErrorMsg("数据解析失败");
        }
        return result;
    }
}
