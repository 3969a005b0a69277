// Stand-in for the maker's loader library (com.fanzhou.loader.support): a support-library Loader that fetches args "apiUrl" into a Result and lets its listener parse it off the main thread (or lets a loading listener fill it instead).
package com.fanzhou.loader.support;

import android.content.Context;
import android.os.Bundle;

import com.fanzhou.loader.CachedLoader;
import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.LoaderHelper;
import com.fanzhou.loader.Result;

import org.apache.http.entity.mime.MultipartEntity;

public class DataLoader extends CachedLoader<Result> {

    public interface OnCompleteListener {
        /** Runs on the loader's thread with the fetched result, to parse it in place. */
        void onCompleteInBackground(int id, Result result);
    }

    public interface OnLoadingListener {
        /** Runs on the loader's thread in place of the request, filling the result itself. */
        void onLoadingInBackground(DataLoader loader, Result result);
    }

    private final String url;
    private final MultipartEntity entity;
    private OnCompleteListener onCompleteListener;
    private OnLoadingListener onLoadingListener;

    public DataLoader(Context context, Bundle args) {
        this(context, args, null);
    }

    public DataLoader(Context context, Bundle args, MultipartEntity entity) {
        super(context);
        this.url = urlOf(args);
        this.entity = entity;
    }

    static String urlOf(Bundle args) {
        if (args == null) {
            return null;
        }
        String url = args.getString("apiUrl");
        return url != null ? url : args.getString("url");
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.onCompleteListener = listener;
    }

    public void setOnLoadingListener(OnLoadingListener listener) {
        this.onLoadingListener = listener;
    }

    @Override
    public Result loadInBackground() {
        if (onLoadingListener != null) {
            Result loaded = new Result();
            onLoadingListener.onLoadingInBackground(this, loaded);
            return loaded;
        }
        Result loaded = new LoaderHelper().load(getContext(), url, entity);
        if (onCompleteListener != null) {
            onCompleteListener.onCompleteInBackground(getId(), loaded);
        } else if (loaded.getRawData() != null) {
            // Without a listener the reply's status and message are read here.
            DataParser.parseResultStatus(getContext(), loaded);
        }
        return loaded;
    }
}
