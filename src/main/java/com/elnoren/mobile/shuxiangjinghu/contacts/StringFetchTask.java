/*
 * Downloads the text at params[0].toString() on a background thread and passes it to the optional
 * callback. Any extra params do not change the request.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts;

import android.os.AsyncTask;

import com.fanzhou.task.TaskCallback;
import com.fanzhou.util.HttpUtils;

public class StringFetchTask extends AsyncTask<Object, Integer, String> {

	private TaskCallback callback = null;

	protected String doInBackground(Object... params) {
		return fetchString(params);
	}

	@Override
	protected void onPostExecute(String result) {
		deliverResult(result);
	}

	@Override
	protected void onPreExecute() {
		if (callback != null) {
			callback.onPreExecute();
		}
	}

	protected String fetchString(Object[] params) {
		// params must hold at least one non-null element, because toString is called on the first
		// one.
		String url = params[0].toString();
		String result = null;

		if (params.length == 1)
			result = HttpUtils.getString(url);
		else
			result = HttpUtils.getString(url);

		return result;
	}

	protected void deliverResult(String result) {
		if (callback != null) {
			callback.onPostExecute(result);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	public void setCallback(TaskCallback callback) {
		this.callback = callback;
	}
}
