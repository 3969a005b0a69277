/*
 * Requests a URL and parses the body into a TMsgList of the given class through
 * TMsgListResponseHandler. It never returns null: an empty URL, a null parse result or any
 * exception becomes a TMsgList with result 0 and an error message.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts;

import android.content.Context;

import com.elnoren.core.util.Strings;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.to.TMsgList;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.HttpUtils;

public class TMsgListFetcher<T> {
	private Context context;
	
	public TMsgListFetcher(Context context) {
		this.context = context;
	}
	
	public TMsgList<T> fetchList(String url, Class<?> cls) {
		TMsgList<T> tMsg = null;
		
		if (Strings.isEmpty(url)) {
			tMsg = buildErrorResult(context, null, context.getString(R.string.exception_url_is_empty));
		}
		else {
			try {
				tMsg = HttpUtils.request(url, false, new TMsgListResponseHandler(this, cls));
				if (tMsg == null) {
					// A null result means the handler saw a response code other than 1 or returned
					// nothing, so it is reported as a JSON syntax error.
					tMsg = buildErrorResult(context, null, context.getString(R.string.exception_json_syntax));
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				tMsg = buildErrorResult(context, e, null);
			}	
		}
		
		return tMsg;
	}
	
	private TMsgList<T> buildErrorResult(Context context, Exception e, String string) {
		TMsgList<T> tMsg = new TMsgList<T>();
		
		tMsg.setResult(0);
		// When an exception is given, its message from ErrorUtils is used and the string argument
		// is ignored.
		if (e != null)
			tMsg.setErrorMsg(ErrorUtils.getErrorMessage(context, e));
		else
			tMsg.setErrorMsg(string);
		
		return tMsg;
	}
}
