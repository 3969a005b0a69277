/*
 * Fetches several URLs one after another on a background thread and returns one result per URL, in
 * request order. Arguments come in pairs of URL and fully qualified class name. A CataPersons pair
 * goes through ResponseFetcher and yields a Response; every other pair goes through
 * TMsgListFetcher and yields a TMsgList. The finished list is given to the callback's
 * onUpdateProgress on the background thread, then again to onPostExecute.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.contacts.bean.CataPersons;
import com.elnoren.mobile.shuxiangjinghu.group.Response;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TMsgList;

import java.util.ArrayList;
import java.util.List;

public class MultiUrlFetchTask extends
		MyAsyncTask<String, Integer, List<Object>> {
	private TaskCallback callback;
	private Context context;

	public MultiUrlFetchTask(Context context) {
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
	protected List<Object> doInBackground(String... urls) {
		return fetchAllUrls(urls);
	}

	/**
	 * URL和Class名字交替放入urls数组，即：应该是偶数个参数
	 */
	protected List<Object> fetchAllUrls(String... urls) {
		// A null or empty argument array throws NullPointerException before any request is made.
		if (urls != null && urls.length > 0) {
		} else {
			throw new NullPointerException("Task's url should not be null");
		}

		TMsgListFetcher<?> fetcher = new TMsgListFetcher(context);
		// An odd count drops the last URL. For example, 5 arguments give 2 pairs.
		int length = urls.length / 2;
		List<Object> tMsgLists = new ArrayList<Object>();
		try {
			for (int i = 0; i < length; i++) {
				// An unknown class name ends the loop. The results gathered so far are returned,
				// and onUpdateProgress is skipped.
				Class<?> cls = Class.forName(urls[2 * i + 1]);
				//对于联系人的处理与其他的不同，这里单独处理
				if (cls == CataPersons.class) {
					ResponseFetcher<CataPersons> fetch = new ResponseFetcher<>();
					// The class is compared by identity, so only CataPersons loaded by this class
					// loader takes this path.
					Response<CataPersons> res = fetch.fetchResponse(urls[2 * i], cls);
					tMsgLists.add(res);
				}else {
					TMsgList<?> tMsqlist = fetcher.fetchList(urls[2 * i], cls);
					tMsgLists.add(tMsqlist);	
				}
			}

			if (callback != null) {
				callback.onUpdateProgress(tMsgLists);
			}
		} catch (ClassNotFoundException e) {

			e.printStackTrace();
		}

		return tMsgLists;
	}

	@Override
	protected void onPostExecute(List<Object> result) {
		deliverResults(result);
	}

	protected void deliverResults(List<Object> result) {
		super.onPostExecute(result);
		if (callback != null) {
			callback.onPostExecute(result);
		}
	}

}
