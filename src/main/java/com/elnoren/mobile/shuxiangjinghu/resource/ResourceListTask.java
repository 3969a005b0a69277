/*
 * Async task that fetches one page of resources. doInBackground sends a GET to the URL in the
 * first parameter and parses the JSON into a ResDataList, and onPostExecute passes that result to
 * the callback. The callback must be set before the task finishes; it is cleared after delivery,
 * so it receives at most one result.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.ResDataList;
import com.fanzhou.to.ResList;
import com.fanzhou.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ResourceListTask extends MyAsyncTask<String, Void, Object> {
	
	private TaskCallback callback;
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		
		if(callback != null) {
    		callback.onPostExecute(result);
    	}
    	// Clearing the callback drops the task's reference to the caller once the result has been
    	// delivered.
    	callback = null;
	}

	@Override
	protected Object doInBackground(String... params) {
		return parseResourceList(params);
	}

	@Override
	public void setCallback(TaskCallback callback) {
		this.callback = callback;
	}
	   
	   protected Object parseResourceList(String... datas) {
		   // With no URL, or on any exception while parsing, the method falls through to return
		   // null.
		   if (datas != null && datas.length > 0) {
		   String url = datas[0];
		   String json = HttpUtils.get(url, true);
		   ResDataList aDataList = new ResDataList();
		   ResList list = new ResList();
		   List<Resource> resources = new ArrayList<Resource>();
	            try {
	                JSONObject response = new JSONObject(json);
	                // optInt and optLong return 0 for missing keys, so absent fields become 0; a
	                // response with no result field therefore takes the error path below.
	                int cpage = response.optInt("cpage");
	                int totalPage = response.optInt("totalPage");
	                int result = response.optInt("result");
	                long lastRequestTime=response.optLong("lastRequestTime");
	                int cpid = response.optInt("cpid");

	                //返回值为0时直接返回错误信息
	                if (result == 0) {
	                	aDataList.setResult(result);
	                	aDataList.setErrorMsg(response.optString("errorMsg"));
	                    return aDataList;
	                }
	                // ResourceParser reads the same JSON into resources. Data is returned only for
	                // a parse result of 1 with a non-empty list; otherwise the method returns
	                // null.
	                int parseResult = ResourceParser.parseResources(json, resources);
	                if (parseResult == 1) {
	                    if (!resources.isEmpty()) {
	                    	list.setPage(cpage);
	                    	list.setList(resources);
	                    	list.setPageCount(totalPage);
	                    	list.setPid(cpid);
	                    	list.setLastRequestTime(lastRequestTime);
	                    	aDataList.setData(list);
	                    	aDataList.setResult(parseResult);

	                        return aDataList;
	                    }
	                }
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
		   }
	        return null;
	    }
}
