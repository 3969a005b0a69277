// Stand-in for the maker's task library (com.fanzhou.task): the common part of the URL tasks, which fetch a URL (GET, or POST of name-value pairs) off the main thread, parse the reply and hand it to their TaskCallback.
package com.fanzhou.task;

import android.content.Context;
import android.text.TextUtils;

import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.HttpUtils;

import org.apache.http.NameValuePair;

import java.util.List;

abstract class ReplyTask<R> extends MyAsyncTask<String, Object, R> {

    final Context context;
    final String url;
    final List<NameValuePair> params;
    final TaskCallback callback;

    ReplyTask(Context context, String url, List<NameValuePair> params, TaskCallback callback) {
        this.context = context;
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    /** Builds the typed object from a non-empty reply. */
    abstract R parse(String raw) throws Exception;

    /** Builds the object for a failed request carrying the message. */
    abstract R failure(String message);

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    protected R doInBackground(String... args) {
        if (TextUtils.isEmpty(url)) {
            return failure("请求地址为空");
        }
        try {
            String raw = params == null ? HttpUtils.get(url) : HttpUtils.post(url, params);
            if (TextUtils.isEmpty(raw)) {
                return failure("获取数据失败");
            }
            return parse(raw);
        } catch (Exception e) {
            e.printStackTrace();
            return failure(ErrorUtils.getMessage(context, e));
        }
    }

    @Override
    protected void onPostExecute(R result) {
        if (callback != null) {
            callback.onPostExecute(result);
        }
    }
}
