// Stand-in for the maker's task library (com.fanzhou.task): POSTs name-value pairs and hands the reply to its callback as a TMsgList ("msg" is the list).
package com.fanzhou.task;

import android.content.Context;

import com.fanzhou.to.TMsgList;
import com.fanzhou.to.TParser;

import org.apache.http.NameValuePair;

import java.util.List;

public class FetchListTask<T> extends ReplyTask<TMsgList<T>> {

    private final Class<T> clazz;

    public FetchListTask(Context context, String url, List<NameValuePair> params, Class<T> clazz, TaskCallback callback) {
        super(context, url, params, callback);
        this.clazz = clazz;
    }

    @Override
    TMsgList<T> parse(String raw) throws Exception {
        return TParser.toTMsgList(raw, clazz, false);
    }

    @Override
    TMsgList<T> failure(String message) {
        TMsgList<T> reply = new TMsgList<T>();
        reply.setResult(0);
        reply.setErrorMsg(message);
        return reply;
    }
}
