// Stand-in for the maker's task library (com.fanzhou.task): GETs a URL and hands the reply to its callback as a TData (payload in "data").
package com.fanzhou.task;

import android.content.Context;

import com.fanzhou.to.TData;
import com.fanzhou.to.TParser;

public class DataLoadTask<T> extends ReplyTask<TData<T>> {

    private final Class<T> clazz;

    public DataLoadTask(Context context, String url, Class<T> clazz, TaskCallback callback) {
        super(context, url, null, callback);
        this.clazz = clazz;
    }

    @Override
    TData<T> parse(String raw) throws Exception {
        return TParser.toTData(raw, clazz, false);
    }

    @Override
    TData<T> failure(String message) {
        TData<T> reply = new TData<T>();
        reply.setResult(0);
        reply.setErrorMsg(message);
        return reply;
    }
}
