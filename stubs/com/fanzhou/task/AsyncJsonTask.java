// Stand-in for the maker's task library (com.fanzhou.task): GETs a URL off the main thread, parses the reply into a TMsg (payload in "msg") and hands it to its callback or result listener (a POST of name-value pairs when given); subclasses may extend request() and handleResult().
package com.fanzhou.task;

import android.content.Context;
import android.text.TextUtils;

import com.fanzhou.to.TMsg;
import com.fanzhou.to.TParser;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.HttpUtils;

import org.apache.http.NameValuePair;

import java.util.List;

public class AsyncJsonTask<T> extends MyAsyncTask<Object, Object, Object> {

    /** Receives the payload of a successful reply (null otherwise) on the main thread. */
    public interface OnResultListener<T> {
        void onResult(T result);
    }

    protected final Context context;
    protected final String url;
    private final List<NameValuePair> params;
    private final Class<T> clazz;
    private final TaskCallback callback;
    private final OnResultListener<T> resultListener;

    public AsyncJsonTask(Context context, String url, Class<T> clazz, TaskCallback callback) {
        this.context = context;
        this.url = url;
        this.params = null;
        this.clazz = clazz;
        this.callback = callback;
        this.resultListener = null;
    }

    /**
     * POSTs the pairs instead of a GET.
     */
    public AsyncJsonTask(Context context, String url, List<NameValuePair> params, Class<T> clazz, OnResultListener<T> listener) {
        this.context = context;
        this.url = url;
        this.params = params;
        this.clazz = clazz;
        this.callback = null;
        this.resultListener = listener;
    }

    /**
     * POSTs the pairs instead of a GET, and reports to the callback.
     */
    public AsyncJsonTask(Context context, String url, List<NameValuePair> params, Class<T> clazz, TaskCallback callback) {
        this.context = context;
        this.url = url;
        this.params = params;
        this.clazz = clazz;
        this.callback = callback;
        this.resultListener = null;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    protected Object doInBackground(Object... args) {
        String[] params = new String[args == null ? 0 : args.length];
        for (int i = 0; i < params.length; i++) {
            params[i] = args[i] == null ? null : args[i].toString();
        }
        return request(params);
    }

    /**
     * Runs in the background; a failed request gives result 0 with the error text.
     */
    protected TMsg<T> request(String... params) {
        TMsg<T> msg;
        try {
            String raw = null;
            if (!TextUtils.isEmpty(url)) {
                raw = this.params == null ? HttpUtils.get(url) : HttpUtils.post(url, this.params);
            }
            if (TextUtils.isEmpty(raw)) {
                msg = failure("获取数据失败");
            } else {
                msg = TParser.toTMsg(raw, clazz, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            msg = failure(ErrorUtils.getMessage(context, e));
        }
        return msg;
    }

    private TMsg<T> failure(String message) {
        TMsg<T> msg = new TMsg<T>();
        msg.setResult(0);
        msg.setErrorMsg(message);
        return msg;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(Object result) {
        handleResult((TMsg<T>) result);
    }

    protected void handleResult(TMsg<T> tMsg) {
        if (callback != null) {
            callback.onPostExecute(tMsg);
        }
        if (resultListener != null) {
            resultListener.onResult(tMsg != null && tMsg.getResult() == 1 ? tMsg.getMsg() : null);
        }
    }
}
