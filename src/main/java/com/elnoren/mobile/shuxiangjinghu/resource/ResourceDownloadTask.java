/*
 * The background step returns null in every case, and the response of the HttpUtils call is not
 * kept. Parameters set through setParams before execute switch the call to a request with
 * parameters.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.Context;

import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.StringUtils;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 网络可用时请求给定地址，可附带参数
 */
public class ResourceDownloadTask extends MyAsyncTask<String, Void, Void>{

	private Context context;
	/**
	 * Optional form parameters; null means a plain request.
	 */
	private List<NameValuePair> params;
	
	public ResourceDownloadTask(Context context) {
    	this.context = context;
    }

	@Override
    protected Void doInBackground(String... params) {
	    String url = "";
	    if(params != null && params.length > 0) {
	    	url = params[0];
	    }
		
	    if(StringUtils.isEmpty(url)) {
    		return null;
    	}
    	
    	if(HttpUtils.isNetworkAvailable(context)) {
    		// this.params is the field set by setParams, not the varargs argument that carries the
    		// URL.
    		if(this.params != null) {
    			HttpUtils.requestWithParams(url, this.params, false, true);
    		} else {
    			HttpUtils.request(url);
    		}
    	}
	    return null;
    }

	public void setParams(List<NameValuePair> params) {
    	this.params = params;
    }
}
