// Stand-in for the maker's task library (com.fanzhou.task): GETs a URL off the main thread and parses the whole JSON reply into one object for its subscriber (null when the request or parsing fails).
package com.fanzhou.task;

import android.content.Context;
import android.text.TextUtils;

import com.fanzhou.util.HttpUtils;
import com.google.gson.Gson;

public class ParseJsonTask<T> extends MyAsyncTask<String, Object, T> {

    private final Context context;
    private final String url;
    private final Class<T> clazz;
    private final ResultSubscriber<T> subscriber;

    public ParseJsonTask(Context context, String url, Class<T> clazz, ResultSubscriber<T> subscriber) {
        this.context = context;
        this.url = url;
        this.clazz = clazz;
        this.subscriber = subscriber;
    }

    @Override
    protected T doInBackground(String... args) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            String raw = HttpUtils.get(url);
            if (TextUtils.isEmpty(raw)) {
                return null;
            }
            return new Gson().fromJson(raw, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(T result) {
        if (subscriber != null) {
            subscriber.onPostResult(result);
        }
    }
}
