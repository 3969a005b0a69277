/*
 * Fetches text from the URL in the "apiUrl" argument on a background thread and keeps the last
 * non-null text, so a restart delivers it at once instead of fetching again.
 */
package com.elnoren.mobile.shuxiangjinghu.clouddisk.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.fanzhou.util.HttpUtils;

/**
 * Loads the text at the "apiUrl" argument; null when nothing came back.
 */
class StringLoader extends AsyncTaskLoader<String> {
    private final String url;
    private String result;

    StringLoader(Context context, Bundle args) {
        super(context);
        url = args == null ? null : args.getString("apiUrl");
    }

    @Override
    protected void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        } else {
            forceLoad();
        }
    }

    @Override
    public String loadInBackground() {
        if (url == null) {
            return null;
        }
        // Cached only here; a null fetch leaves result null, so the next start loads again.
        result = HttpUtils.getContent(url);
        return result;
    }
}
