// Stand-in for the maker's loader library (com.fanzhou.loader): a support Loader that fetches args "url" (GET, or POST of a form) and parses the reply into a TData (payload in "data").
package com.fanzhou.loader;

import android.content.Context;
import android.os.Bundle;

import com.fanzhou.to.TData;
import com.fanzhou.to.TParser;
import com.fanzhou.util.ErrorUtils;

import org.apache.http.entity.mime.MultipartEntity;

public class DepDataLoader<T> extends ReplyLoader<TData<T>> {

    private final Class<T> clazz;
    private final boolean dataIsJsonString;

    public DepDataLoader(Context context, Bundle args, Class<T> clazz, boolean dataIsJsonString) {
        this(context, args, null, clazz, dataIsJsonString);
    }

    public DepDataLoader(Context context, Bundle args, MultipartEntity entity, Class<T> clazz, boolean dataIsJsonString) {
        super(context, args, entity);
        this.dataIsJsonString = dataIsJsonString;
        this.clazz = clazz;
    }

    @Override
    TData<T> parse(String raw) throws Exception {
        return TParser.toTData(raw, clazz, dataIsJsonString);
    }

    @Override
    protected TData<T> generateErrorResult(Context context, Exception e, String errorMsg) {
        TData<T> result = new TData<T>();
        result.setResult(0);
        result.setErrorMsg(e != null ? ErrorUtils.getMessage(context, e) : errorMsg);
        return result;
    }
}
