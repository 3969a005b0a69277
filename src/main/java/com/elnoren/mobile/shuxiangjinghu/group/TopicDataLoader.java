/*
 * Fetches one page of items over HTTP and turns the response into a TTopicDataList, parsing the
 * envelope with org.json and each list item with Gson into the requested class. A missing URL, an
 * empty response or a parse error each return a result with an error message and no page.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.fanzhou.loader.CachedLoader;
import com.fanzhou.to.TList;
import com.fanzhou.util.HttpUtils;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a page of items from args "url" into a {@link TTopicDataList}: {"result":..,"errorMsg":..,
 * "data":{"page":..,"pageCount":..,"allCount":..,"list":[..]}}, each item parsed as the given
 * class.
 */
public class TopicDataLoader<T> extends CachedLoader<TTopicDataList<T>> {
    private final String url;
    private final Class<T> clazz;
    private final boolean dataIsJsonString;

    public TopicDataLoader(Context context, Bundle args, Class<T> clazz, boolean dataIsJsonString) {
        super(context);
        // A null Bundle gives a null URL, which loadInBackground reports as an error instead of
        // failing.
        this.url = args == null ? null : args.getString("url");
        this.clazz = clazz;
        this.dataIsJsonString = dataIsJsonString;
    }

    @Override
    public TTopicDataList<T> loadInBackground() {
        TTopicDataList<T> result = new TTopicDataList<T>();
        if (TextUtils.isEmpty(url)) {
            result.setErrorMsg("请求地址为空");
            return result;
        }
        String raw = HttpUtils.get(url);
        if (TextUtils.isEmpty(raw)) {
            result.setErrorMsg("获取数据失败");
            return result;
        }
        try {
            JSONObject json = new JSONObject(raw);
            // result falls back to 0 and errorMsg to null when the keys are absent.
            result.setResult(json.optInt("result", 0));
            result.setErrorMsg(json.optString("errorMsg", null));
            JSONObject dataObject = json.optJSONObject("data");
            // When data arrives as a string and dataIsJsonString is set, the string is parsed
            // again: data "{\"page\":2}" yields an object with page 2.
            if (dataObject == null && dataIsJsonString && json.opt("data") instanceof String) {
                dataObject = new JSONObject(json.getString("data"));
            }
            if (dataObject != null) {
                TList<T> list = new TList<T>();
                // Missing paging keys fall back to page 1, pageCount 1 and allCount 0.
                list.setPage(dataObject.optInt("page", 1));
                list.setPageCount(dataObject.optInt("pageCount", 1));
                list.setAllCount(dataObject.optInt("allCount", 0));
                List<T> items = new ArrayList<T>();
                JSONArray array = dataObject.optJSONArray("list");
                Gson gson = new Gson();
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        // Each element is turned back into JSON text and mapped onto clazz; a
                        // missing list leaves an empty item list.
                        items.add(gson.fromJson(array.get(i).toString(), clazz));
                    }
                }
                list.setList(items);
                // data is attached only after every item parsed, so an exception mid-list never
                // exposes a partial page.
                result.setData(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Overrides any result already read, so a parse failure reads as 0.
            result.setResult(0);
            result.setErrorMsg("数据解析失败");
        }
        return result;
    }
}
