/*
 * Runs one group request off the UI thread and reports to an optional TaskCallback: onPreExecute
 * notifies the listener, doInBackground posts params to the first URL and parses the reply, and
 * onPostExecute hands the Response to the listener.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.util.HttpUtils;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 请求Group数据的AsyncTask
 */
public class GroupRequestTask extends MyAsyncTask {
    private Context context;
    private TaskCallback listener;
    /**
     * Sent with the request; read when the background work runs.
     */
    private List<NameValuePair> params;

    public GroupRequestTask(Context context, List<NameValuePair> params) {
        this.context = context;
        this.params = params;
    }

    /**
     * 设置请求开始和结束时的回调函数。
     */
    public void setListener(TaskCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    /**
     * 发送请求，获取数据
     */
    @Override
    protected Object doInBackground(Object[] urls) {
        return requestGroup((String[]) urls);
    }

    protected Response<Group> requestGroup(String... urls) {
        // Only urls[0] is used; a null or empty array reaches the exception below.
        if (urls != null && urls.length > 0) {
            Response<Group> response = GroupResponseParser.parse(HttpUtils.request(urls[0], params));
            // An unparsable reply becomes a failed Response whose message is the add-user error
            // text when the network is up and the no-network text otherwise.
            if (response == null) {
                response = new Response<Group>();
                response.setResult(false);
                if (HttpUtils.isNetworkAvailable(context)) {
                    response.setMsg(context.getString(R.string.message_add_user_error));
                } else {
                    response.setMsg(context.getString(R.string.message_no_network));
                }
            }
            return response;
        }
        throw new NullPointerException("Task's url should not be null");
    }

    /**
     * 请求结果被发送到UI线程中，然后调用回调函数。如果未设置回调函数，则不调用。
     *
     * @param result 请求结果
     */
    @Override
    protected void onPostExecute(Object result) {
        deliverResult((Response) result);
    }

    protected void deliverResult(Response<Group> result) {
        // The superclass hook runs before the listener sees the result.
        super.onPostExecute(result);
        if (listener != null) {
            listener.onPostExecute(result);
        }
    }

    public void setParams(List<NameValuePair> params) {
        this.params = params;
    }

}
