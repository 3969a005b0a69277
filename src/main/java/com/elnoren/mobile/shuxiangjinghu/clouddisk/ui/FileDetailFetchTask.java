/*
 * Background runnable that fetches the URL's content into the activity's detailResponse. It then
 * posts DetailUrlLoadTask to the activity handler, so the loader work runs on that handler's
 * thread.
 */
package com.elnoren.mobile.shuxiangjinghu.clouddisk.ui;

import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudDiskFile;
import com.fanzhou.util.HttpUtils;

class FileDetailFetchTask implements Runnable {
	final CloudFileDetailActivity activity;
	final String url;
	final CloudDiskFile file;

	FileDetailFetchTask(CloudFileDetailActivity activity, String url, CloudDiskFile file) {
		this.activity = activity;
		this.url = url;
		this.file = file;
	}

	@Override
	public void run() {
		try {
			activity.detailResponse = HttpUtils.getContent(url);

			// If the fetch throws, this post is skipped and no download loader starts.
			activity.handler.post(new DetailUrlLoadTask(this));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
