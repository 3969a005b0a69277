// Stand-in for the maker's loader library (com.fanzhou.loader): the common part of its support-library loaders, which keep the last result and hand it out again on restart.
package com.fanzhou.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

public abstract class CachedLoader<D> extends AsyncTaskLoader<D> {

    private D data;

    protected CachedLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(D result) {
        data = result;
        if (isStarted()) {
            super.deliverResult(result);
        }
    }

    @Override
    protected void onStartLoading() {
        if (data != null) {
            deliverResult(data);
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        data = null;
    }
}
