// Stand-in for the maker's loader library (com.fanzhou.loader): a support Loader that fetches args "url" and parses the reply into a TMsg (payload in "msg").
package com.fanzhou.loader;

import android.content.Context;
import android.os.Bundle;

import com.fanzhou.to.TMsg;
import com.fanzhou.to.TParser;

public class MsgLoader<T> extends ReplyLoader<TMsg<T>> {

    private final Class<T> clazz;
    private final boolean dataIsJsonString;

    public MsgLoader(Context context, Bundle args, Class<T> clazz, boolean dataIsJsonString) {
        super(context, args, null);
        this.dataIsJsonString = dataIsJsonString;
        this.clazz = clazz;
    }

    @Override
    TMsg<T> parse(String raw) throws Exception {
        return TParser.toTMsg(raw, clazz, dataIsJsonString);
    }

    @Override
    protected TMsg<T> generateErrorResult(Context context, Exception e, String errorMsg) {
        return TMsg.generateErrorResult(context, e, errorMsg);
    }
}
