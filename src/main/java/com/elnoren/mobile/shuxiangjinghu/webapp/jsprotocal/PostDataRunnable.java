/*
 * Sends the params url as a form POST on a worker thread, with one name/value pair for each
 * top-level key of the postData JSON. It then posts a PostDataResultRunnable to the activity's UI
 * thread so that OpenUrlProtocol.sendResult reports back to JavaScript.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.HttpUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class PostDataRunnable implements Runnable{
	final OpenUrlProtocol protocol;
	final WebViewerParams params;
	int resultCode;
	String errorMessage;
	
	PostDataRunnable(OpenUrlProtocol protocol, WebViewerParams params){
		this.protocol = protocol;
		this.params = params;
		this.resultCode = 1;
		this.errorMessage = "未知网络异常";
	}
	
    public void run(){
    	
		try {
			JSONObject json = new JSONObject(params.getPostData());
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			@SuppressWarnings("rawtypes")
			Iterator it = json.keys();
			while (it.hasNext()) {
				String key = (String) it.next();
				// getString turns non-string values into text, so {"a":1,"b":true} posts a=1 and
				// b=true.
				String value = json.getString(key);
				nvps.add(new BasicNameValuePair(key, value));
			}
			// Only JSON parsing errors set the failure code; the request's response is not
			// inspected.
			HttpUtils.post(params.getUrl(), nvps, false, true);
		} catch (JSONException e) {
			e.printStackTrace();
			this.resultCode = 0;
			this.errorMessage = ErrorUtils.getErrorMessage(protocol.getActivity(), e);
		}
    	
    	// When the activity is gone, no result is reported.
    	if(protocol.getActivity()!=null){
    		protocol.getActivity().runOnUiThread(new PostDataResultRunnable(this));
    	}
    }	
}
