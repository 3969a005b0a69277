/*
 * Loads a resource list in the background from the URL passed as the first parameter.
 * doInBackground fetches and parses the JSON, drops app entries the user's level does not allow,
 * and wraps the outcome in a TMsgList. On the main thread the result goes to the base task first
 * and then once to the callback set by setCallback.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TMsgList;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceLoadTask extends MyAsyncTask {

    private UserInfo userInfo;
    private TaskCallback listener;

    @Override
    protected void onPostExecute(Object o) {
        deliverResult((TMsgList<Resource>) o);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Each parameter must be a String; Arrays.copyOf into String[] throws ArrayStoreException
        // otherwise.
        return parseResources(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    public ResourceLoadTask(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    protected TMsgList<Resource> parseResources(String ... params){

        //params各个参数定义为
        // params[0] = resourceUrl
        if (params == null){
            throw new NullPointerException("params is null ... ");
        }
        String resourceUrl = params[0];


        List<Resource> resourceList = new ArrayList<Resource>();
        TMsgList<Resource> resourceTMsgList = new TMsgList<Resource>();

        String json = HttpUtils.getString(resourceUrl, true);
        // Only a parse result of 1 yields a list; any other value gives an error result, although
        // the filtering below still runs.
        int result = ResourceParser.parseResourcesWithControls(json, resourceList, null);
        Iterator<Resource> it = resourceList.iterator();
        while (it.hasNext()) {
            Resource r = it.next();
            if (StringUtils.isEqual(r.getCataid(), "100000001")) {
                // The parser keeps only the content text; the app is read from it here.
                AppInfo appInfo = (AppInfo) ResourceUtils.getContent(r);
                if (userInfo.getCopyRight() < appInfo.getLevel()) {
                    it.remove();
                    continue;
                } else {
                    r.setContents(null);
                }
            }
        }
        if (result == 1) {
            resourceTMsgList.setResult(1);
            resourceTMsgList.setMsg(resourceList);
        } else {
            resourceTMsgList.setResult(0);
            resourceTMsgList.setErrorMsg(buildErrorMessage(json));
        }

        return resourceTMsgList;


    }


    protected void deliverResult(TMsgList<Resource> resourceTMsgList){
        super.onPostExecute(resourceTMsgList);
        if (listener != null){
            listener.onPostExecute(resourceTMsgList);
        }
        // Clearing the listener means each callback set receives at most one result.
        listener = null;
    }

    public void setCallback(TaskCallback callback) {
        this.listener = callback;
    }

    public TaskCallback getListener() {
        return listener;
    }


    private String buildErrorMessage(String originalMessage) {
        String message = "数据加载失败了噢";
        if (StringUtils.isEmpty(originalMessage)) {
            // do nothing
        } else {
            try {
                JSONObject jsonObject = new JSONObject(originalMessage);
                // An empty body, text that is not JSON, or JSON without errorMsg all leave the
                // default message; {"errorMsg":"x"} gives x.
                message = jsonObject.optString("errorMsg", message);
            } catch (JSONException e) {
                // do nothing
            }
        }
        return message;
    }
}
