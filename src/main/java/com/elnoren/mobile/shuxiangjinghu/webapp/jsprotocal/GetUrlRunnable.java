/*
 * Performs a blocking HTTP GET of the params url on a worker thread and records success or failure
 * in its fields. It then posts a GetUrlResultRunnable to the activity's UI thread, so
 * OpenUrlProtocol reports the outcome to JavaScript.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.HttpUtils;

class GetUrlRunnable implements Runnable{
	
	final OpenUrlProtocol protocol;
	final WebViewerParams params;
	int resultCode;
	String errorMessage;
	
	GetUrlRunnable(OpenUrlProtocol protocol, WebViewerParams params){
		this.protocol = protocol;
		this.params = params;
		// The defaults mean success (1); the message is sent only if the request throws and
		// resultCode becomes 0.
		this.resultCode = 1;
		this.errorMessage = "未知网络异常";
	}
	
    public void run(){
    	
		try {
			HttpUtils.get(params.getUrl());
		} catch (Exception e) {
			e.printStackTrace();
			this.resultCode = 0;
			this.errorMessage = ErrorUtils.getErrorMessage(protocol.getActivity(), e);
		}
    	
    	// When the activity is gone, no result is reported at all.
    	if(protocol.getActivity()!=null){
    		protocol.getActivity().runOnUiThread(new GetUrlResultRunnable(this));
    	}
    }
}
