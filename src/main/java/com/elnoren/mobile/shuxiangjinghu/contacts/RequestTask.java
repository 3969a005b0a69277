package com.elnoren.mobile.shuxiangjinghu.contacts;

import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TMsg;
import com.fanzhou.to.TParser;
import com.fanzhou.util.HttpUtils;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * One request to a contacts service whose answer is a TMsg with a text msg. execute(url) sends a
 * GET, execute(url, params) a POST of the name-value pairs. The callback gets the TMsg, or an
 * error TMsg when the request or its parsing fails.
 */
public class RequestTask extends MyAsyncTask<Object, Void, TMsg<String>> {

    private TaskCallback callback;

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    protected TMsg<String> doInBackground(Object... params) {
        String url = (String) params[0];
        try {
            String json;
            if (params.length > 1 && params[1] instanceof List) {
                json = HttpUtils.post(url, (List<NameValuePair>) params[1]);
            } else {
                json = HttpUtils.request(url);
            }
            if (json == null) {
                return error("网络请求失败");
            }
            return TParser.toTMsg(json, String.class, false);
        } catch (Exception e) {
            return error("数据解析失败");
        }
    }

    private static TMsg<String> error(String message) {
        TMsg<String> msg = new TMsg<String>();
        msg.setResult(0);
        msg.setErrorMsg(message);
        return msg;
    }

    @Override
    protected void onPostExecute(TMsg<String> result) {
        super.onPostExecute(result);
        if (callback != null) {
            callback.onPostExecute(result);
        }
    }
}
