// Stand-in for the maker's task library (com.fanzhou.task): POSTs name-value pairs and hands the reply to its callback as a TMsgList ("msg" is the list).
package com.fanzhou.task;

import android.content.Context;

import org.apache.http.NameValuePair;

import java.util.List;

public class PostListTask<T> extends FetchListTask<T> {

    public PostListTask(Context context, String url, List<NameValuePair> params, Class<T> clazz, TaskCallback callback) {
        super(context, url, params, clazz, callback);
    }
}
