package com.elnoren.mobile.shuxiangjinghu.settings.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.fanzhou.util.HttpUtils;

import org.json.JSONObject;

/**
 * Loads the JSON at the address in the arguments ("url", or "apiUrl") and turns it into a result;
 * useCache lets the HTTP cache answer.
 */
abstract class JsonUrlLoader<T> extends AsyncTaskLoader<T> {

    private final Bundle args;
    private final boolean useCache;

    JsonUrlLoader(Context context, Bundle args, boolean useCache) {
        super(context);
        this.args = args;
        this.useCache = useCache;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public T loadInBackground() {
        String url = args == null ? null : args.getString("url", args.getString("apiUrl"));
        JSONObject json = null;
        if (url != null) {
            try {
                String response = HttpUtils.getString(url, useCache);
                if (response != null && response.length() > 0) {
                    json = new JSONObject(response);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return parse(json);
    }

    /** The result for the answer (null when none came). */
    abstract T parse(JSONObject json);
}
