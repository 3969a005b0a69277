// Stand-in for the maker's task library (com.fanzhou.task): GETs a URL and hands the reply to its callback as a TDataList ("data" holds one page of the list).
package com.fanzhou.task;

import android.content.Context;

public class DataListTask<T> extends RequestTask<T> {

    public DataListTask(Context context, String url, Class<T> clazz, TaskCallback callback) {
        super(context, url, null, clazz, callback);
    }
}
