/*
 * Background runnable that fetches the import URL and wraps the raw response and the import info
 * in a Result. It sends that Result to the activity handler as MSG_IMPORT_RESULT. The status is 1
 * only when the JSON field "result" equals 1; every other case gives status 0.
 */
package com.elnoren.mobile.shuxiangjinghu.clouddisk.ui;

import android.os.Message;

import com.elnoren.bookshelf.imports.ImportFileInfo;
import com.fanzhou.loader.Result;
import com.fanzhou.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ImportResultTask implements Runnable {

	final ImportFileInfo info;
	final CloudDisk1Activity activity;
	final String url;

	ImportResultTask(CloudDisk1Activity activity, String url, ImportFileInfo info) {
		this.activity = activity;
		this.url = url;
		this.info = info;
	}

	@Override
	public void run() {
		try {
			// A failed fetch jumps to the outer catch, so no message is sent at all.
			String response = HttpUtils.getContent(url);
			Result<ImportFileInfo> importResult = new Result<ImportFileInfo>();
			try {
				JSONObject jsonObject = new JSONObject(response);
				// optInt gives 0 when "result" is missing or not numeric, which falls into the
				// status 0 branch.
				int result = jsonObject.optInt("result");
				if (result == 1) {
					importResult.setRawData(response);
					importResult.setData(info);
					importResult.setStatus(1);
				} else {
					importResult.setRawData(response);
					importResult.setStatus(0);
					importResult.setData(info);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				importResult.setRawData(response);
				importResult.setStatus(0);
				importResult.setData(info);
			}
			// The message is sent whether or not the body parsed as JSON; a body that did not
			// gives a status 0 result.
			Message msg = activity.handler.obtainMessage();
			msg.what = CloudDisk1Activity.MSG_IMPORT_RESULT;
			msg.obj = importResult;
			activity.handler.sendMessage(msg);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

}
