// Stand-in for the maker's task library (com.fanzhou.task): POSTs name-value pairs and hands the reply to its callback as a TMsg (payload in "msg").
package com.fanzhou.task;

import android.content.Context;

import com.fanzhou.to.TMsg;
import com.fanzhou.to.TParser;

import org.apache.http.NameValuePair;

import java.util.List;

public class PostRequestTask<T> extends ReplyTask<TMsg<T>> {

    private final Class<T> clazz;

    public PostRequestTask(Context context, String url, List<NameValuePair> params, Class<T> clazz, TaskCallback callback) {
        super(context, url, params, callback);
        this.clazz = clazz;
    }

    @Override
    TMsg<T> parse(String raw) throws Exception {
        return TParser.toTMsg(raw, clazz, false);
    }

    @Override
    TMsg<T> failure(String message) {
        TMsg<T> reply = new TMsg<T>();
        reply.setResult(0);
        reply.setErrorMsg(message);
        return reply;
    }
}
