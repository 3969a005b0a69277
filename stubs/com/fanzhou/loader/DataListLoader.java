// Stand-in for the maker's loader library (com.fanzhou.loader): a support Loader that fetches args "url" and parses the reply into a TDataList ("data" holds list, allCount, pageCount).
package com.fanzhou.loader;

import android.content.Context;
import android.os.Bundle;

import com.fanzhou.to.TDataList;
import com.fanzhou.to.TParser;
import com.fanzhou.util.ErrorUtils;

public class DataListLoader<T> extends ReplyLoader<TDataList<T>> {

    private final Class<T> clazz;
    private final boolean dataIsJsonString;

    public DataListLoader(Context context, Bundle args, Class<T> clazz, boolean dataIsJsonString) {
        super(context, args, null);
        this.dataIsJsonString = dataIsJsonString;
        this.clazz = clazz;
    }

    @Override
    TDataList<T> parse(String raw) throws Exception {
        return TParser.toTDataList(raw, clazz, dataIsJsonString);
    }

    @Override
    protected TDataList<T> generateErrorResult(Context context, Exception e, String errorMsg) {
        TDataList<T> result = new TDataList<T>();
        result.setResult(0);
        result.setErrorMsg(e != null ? ErrorUtils.getMessage(context, e) : errorMsg);
        return result;
    }
}
