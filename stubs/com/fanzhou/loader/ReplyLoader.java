// Stand-in for the maker's loader library (com.fanzhou.loader): the common part of the typed loaders, which fetch "url" and parse the reply off the main thread.
package com.fanzhou.loader;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.fanzhou.util.HttpUtils;

import org.apache.http.entity.mime.MultipartEntity;

abstract class ReplyLoader<D> extends CachedLoader<D> {

    private final String url;
    private final MultipartEntity entity;

    ReplyLoader(Context context, Bundle args, MultipartEntity entity) {
        super(context);
        this.url = urlOf(args);
        this.entity = entity;
    }

    static String urlOf(Bundle args) {
        if (args == null) {
            return null;
        }
        String url = args.getString("url");
        return url != null ? url : args.getString("apiUrl");
    }

    /** Builds the typed object from a non-empty reply. */
    abstract D parse(String raw) throws Exception;

    /** Builds a failed typed object carrying the exception's text, or errorMsg without one. */
    protected abstract D generateErrorResult(Context context, Exception e, String errorMsg);

    @Override
    public D loadInBackground() {
        if (TextUtils.isEmpty(url)) {
            return generateErrorResult(getContext(), null, "请求地址为空");
        }
        try {
            String raw = entity == null ? HttpUtils.get(url) : HttpUtils.post(url, entity);
            if (TextUtils.isEmpty(raw)) {
                return generateErrorResult(getContext(), null, "获取数据失败");
            }
            return parse(raw);
        } catch (Exception e) {
            e.printStackTrace();
            return generateErrorResult(getContext(), e, null);
        }
    }
}
