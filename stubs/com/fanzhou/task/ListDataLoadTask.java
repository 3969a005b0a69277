// Stand-in for the maker's task library (com.fanzhou.task): fetches a URL (POST of the pairs, GET without them) and hands the reply to its callback as a TDataList.
package com.fanzhou.task;

import android.content.Context;

import org.apache.http.NameValuePair;

import java.util.List;

public class ListDataLoadTask<T> extends RequestTask<T> {

    public ListDataLoadTask(Context context, String url, List<NameValuePair> params, Class<T> clazz, TaskCallback callback) {
        super(context, url, params, clazz, callback);
    }
}
