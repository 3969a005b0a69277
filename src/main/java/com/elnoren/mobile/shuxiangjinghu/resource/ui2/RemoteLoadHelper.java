/*
 * Runs one URL request through a support loader and reports its start and end to an optional
 * listener. load() restarts loader id 1 with the URL in its arguments. The inner callbacks fire
 * onLoadStart when the loader is created and, when data arrives, tear the loader down, judge the
 * result and fire onLoadFinish. initLoader creates the loader at once, so setListener must come
 * before load() or the start event is missed.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.to.TData;
import com.fanzhou.util.ToastUtils;

public class RemoteLoadHelper
{
    private final int LOADER_ID = 1;
    private Context context;
    private LoaderManager loaderManager;
    private String url;
    private LoadListener listener;

    interface LoadListener
    {
        public void onLoadStart();
        public void onLoadFinish(boolean succ);
    }

    public RemoteLoadHelper(Context context, LoaderManager loaderManager, String url)
    {
        this.context = context;
        this.loaderManager = loaderManager;
        this.url = url;
    }

    public void load()
    {
        // Destroying first makes initLoader build a fresh loader for the current URL instead of
        // reusing a finished one and handing back its old data.
        loaderManager.destroyLoader(LOADER_ID);
        Bundle args = new Bundle();
        args.putString("url", url);
        loaderManager.initLoader(LOADER_ID, args, new UrlLoaderCallbacks());
    }

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    private class UrlLoaderCallbacks implements LoaderManager.LoaderCallbacks<TData<String>>
    {
        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args)
        {
            if (listener != null)
                listener.onLoadStart();
            // The bundle built in load(), carrying the URL under "url", is handed to the loader.
            return new DepDataLoader<String>(context, args, String.class, true);
        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader, TData<String> result) {
            deliverResult(loader, result);
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> loader)
        {

        }

        public void deliverResult(Loader<TData<String>> loader, TData<String> result)
        {
            // The loader is destroyed before reporting so the next load() starts from scratch.
            loaderManager.destroyLoader(LOADER_ID);
            // Success needs a non-null result whose code is exactly 1. Any other code shows the
            // server's error message as a toast and fails, and a null result fails with no
            // message.
            boolean succ = true;
            if (result != null)
            {
                if (result.getResult() != 1)
                {
                    ToastUtils.showText(context, result.getErrorMsg());
                    succ = false;
                }
            }
            else
                succ = false;

            if (listener != null)
                listener.onLoadFinish(succ);
        }

    }
}
