// Stand-in for the maker's task library (com.fanzhou.task): GETs a URL and hands the reply to its callback as a TDataList ("data" holds one page of the list).
package com.fanzhou.task;

import android.content.Context;

import com.fanzhou.to.TDataList;
import com.fanzhou.to.TParser;

public class DataListTask<T> extends ReplyTask<TDataList<T>> {

    private final Class<T> clazz;

    public DataListTask(Context context, String url, Class<T> clazz, TaskCallback callback) {
        super(context, url, null, callback);
        this.clazz = clazz;
    }

    @Override
    TDataList<T> parse(String raw) throws Exception {
        return TParser.toTDataList(raw, clazz, false);
    }

    @Override
    TDataList<T> failure(String message) {
        TDataList<T> reply = new TDataList<T>();
        reply.setResult(0);
        reply.setErrorMsg(message);
        return reply;
    }
}
