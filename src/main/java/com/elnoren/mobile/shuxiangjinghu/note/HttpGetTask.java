/*
 * AsyncTask that GETs the first URL given to execute on a background thread and returns the body
 * as a string. The pre-execute, progress and result steps are passed to an optional TaskCallback,
 * and the result is also written to the log.
 */
package com.elnoren.mobile.shuxiangjinghu.note;

import android.os.AsyncTask;

import com.elnoren.http.client.HttpClientUtil;
import com.elnoren.video.util.LogUtil;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.util.TextChecker;

public class HttpGetTask extends AsyncTask<String, Integer, String> {

	private TaskCallback listener = null;

	public HttpGetTask() {
		super();
	}

	@Override
	protected String doInBackground(String... params) {
		return requestInBackground(params);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		reportProgress(values);
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		deliverResult(result);
	}

	protected String requestInBackground(String... params) {
		// Only params[0] is read; calling execute with no arguments throws on the background
		// thread.
		String url = params[0];
		return HttpClientUtil.get(url);
	}

	protected void reportProgress(Integer... values) {
		if (listener != null) {
			listener.onUpdateProgress(values[0]);
		}
	}

	protected void deliverResult(String result) {
		// The listener gets the result first; an empty result is logged with a fixed error text
		// instead of the body.
		if (listener != null) {
			listener.onPostExecute(result);
		}

		if (TextChecker.isEmpty(result)) {
			LogUtil.print("结果异常");
		} else {
			LogUtil.print(result);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	public void setListener(TaskCallback listener) {
		this.listener = listener;
	}
}
