// Stand-in for the maker's task library (com.fanzhou.task): GETs a URL and hands the JSON reply to its callback as a TData (payload in "data").
package com.fanzhou.task;

import android.content.Context;

public class JsonDataTask<T> extends DataLoadTask<T> {

    public JsonDataTask(Context context, String url, Class<T> clazz, TaskCallback callback) {
        super(context, url, clazz, callback);
    }
}
