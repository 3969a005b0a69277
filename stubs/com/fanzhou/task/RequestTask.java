// Stand-in for the maker's task library (com.fanzhou.task): POSTs name-value pairs and hands the reply to its callback as a TDataList.
package com.fanzhou.task;

import android.content.Context;

import com.fanzhou.to.TDataList;
import com.fanzhou.to.TParser;

import org.apache.http.NameValuePair;

import java.util.List;

public class RequestTask<T> extends ReplyTask<TDataList<T>> {

    private final Class<T> clazz;

    public RequestTask(Context context, String url, List<NameValuePair> params, Class<T> clazz, TaskCallback callback) {
        super(context, url, params, callback);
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
