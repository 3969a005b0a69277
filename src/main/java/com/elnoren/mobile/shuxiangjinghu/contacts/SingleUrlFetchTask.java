/*
 * Fetches one URL on a background thread and parses it as a TMsgList of the class named by
 * urls[1]. The result goes to the callback's onUpdateProgress on the background thread, then to
 * onPostExecute.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts;

import android.content.Context;

import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TMsgList;

public class SingleUrlFetchTask<T> extends
		MyAsyncTask<String, Integer, TMsgList<T>> {
	private TaskCallback callback;
	private Context context;

	public SingleUrlFetchTask(Context context) {
		this.context = context;
	}

	public void setCallback(TaskCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (callback != null)
			callback.onPreExecute();
	}

	@Override
	protected TMsgList<T> doInBackground(String... urls) {
		return fetchSingle(urls);
	}

	/**
	 * urls[0]为URL，urls[1]为Class名字
	 */
	protected TMsgList<T> fetchSingle(String... urls) {
		// Only null or empty input is rejected here. urls[1] is also read below, so a one-element
		// array throws ArrayIndexOutOfBoundsException.
		if (urls != null && urls.length > 0) {
		} else {
			throw new NullPointerException("Task's url should not be null");
		}

		TMsgListFetcher<T> fetcher = new TMsgListFetcher<T>(context);
		TMsgList<T> tMsgLists = null;
		try {
			// An unknown class name leaves the result null, and both callbacks receive that null.
			Class<?> cls = Class.forName(urls[1]);
			tMsgLists = fetcher.fetchList(urls[0], cls);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		if (callback != null) {
			callback.onUpdateProgress(tMsgLists);
		}

		return tMsgLists;
	}

	@Override
	protected void onPostExecute(TMsgList<T> result) {
		deliverResult(result);
	}

	protected void deliverResult(TMsgList<T> result) {
		super.onPostExecute(result);
		if (callback != null) {
			callback.onPostExecute(result);
		}
	}

}
