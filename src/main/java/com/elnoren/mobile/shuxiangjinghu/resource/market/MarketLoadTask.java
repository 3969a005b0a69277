/*
 * Background task that downloads a resource list from one URL and parses it into a TData holding a
 * TList of Resource. onPreExecute and deliverResult forward the start and end of the task to the
 * TaskCallback. That callback is cleared after the first delivery.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.market;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceParser;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TData;
import com.fanzhou.to.TList;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class MarketLoadTask extends MyAsyncTask {
    private TaskCallback callback;
    private Context context;

    @Override
    protected void onPostExecute(Object o) {
        deliverResult((TData<TList<Resource>>) o);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // Copies the varargs into a String array. loadResources only uses the first element.
        String[] params = java.util.Arrays.copyOf(objects, objects.length, String[].class);
        return loadResources(params);
    }

    public MarketLoadTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    /**
     * Requires at least one URL. An empty response becomes result 0 with one of two messages: a
     * string resource when no network is available, otherwise a fixed network-error text. Any
     * non-empty body becomes result 1, even if it fails to parse.
     */
    protected TData<TList<Resource>> loadResources(String... urls) {
        String response = HttpUtils.getContent(urls[0]);
        TData<TList<Resource>> data = new TData<>();
        if (StringUtils.isEmpty(response)) {
            if (!HttpUtils.isNetworkAvailable(context)) {
                data.setResult(0);
                data.setErrorMsg(context.getString(R.string.validate_error_tip));
            } else {
                data.setResult(0);
                data.setErrorMsg("网络出错了，请稍后重试吧");
            }
        } else {
            data.setResult(1);
            data.setData(parseResources(response));
        }
        return data;
    }

    /**
     * Parse failures are logged and swallowed, so bad JSON yields an empty list and a page count
     * of 0. The returned list is never null.
     */
    private TList<Resource> parseResources(String response) {
        TList<Resource> result = new TList<>();
        ArrayList<Resource> items = new ArrayList<>();
        int totalPage = 0;
        try {
            JSONObject object = new JSONObject(response);
            totalPage = object.optInt("totalPage");
            ResourceParser.addResources(items, object.optJSONArray("channelList"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        result.setList(items);
        result.setPageCount(totalPage);
        return result;
    }

    protected void deliverResult(TData<TList<Resource>> ret) {
        super.onPostExecute(ret);
        if (callback != null) {
            callback.onPostExecute(ret);
        }
        // Clearing the callback after delivery means a result reaches it at most once and the task
        // stops referencing it.
        callback = null;
    }

    @Override
    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }
}
