/*
 * Runnable that FileDetailFetchTask posts to the activity handler once the detail response is
 * stored. It builds the file's path, turns it into a download URL and restarts the download loader
 * with that URL. It does nothing while the response is empty.
 */
package com.elnoren.mobile.shuxiangjinghu.clouddisk.ui;

import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class DetailUrlLoadTask implements Runnable {
	final FileDetailFetchTask task;

	DetailUrlLoadTask(FileDetailFetchTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (!StringUtils.isEmpty(task.activity.detailResponse)) {
			// Destroying first makes initLoader start a fresh load with the new args instead of
			// reusing the existing loader.
			task.activity.loaderManager.destroyLoader(CloudFileDetailActivity.LOADER_DOWNLOAD);

			Bundle args = new Bundle();

			String path;
			try {
				// With no current folder, the fetched file's parent path is used. Otherwise the
				// folder and file name are joined, e.g. "/docs" and "a.pdf" give "/docs/a.pdf".
				if (task.activity.currentPath == null) {
					path = task.file.getParentPath();
				} else {
					path = task.activity.currentPath + "/" + task.activity.file.getName();
				}

				// A blank path only shows an error toast and starts no loader.
				if (StringUtils.isBlank(path)) {
					ToastUtils.showShortToast(task.activity, "获取文件下载地址出错");
				} else {
					// The path is UTF-8 URL-encoded before it goes into the URL.
					String url = ApiUrls.getDownloadUrl(task.activity.detailResponse,
							URLEncoder.encode(path, "utf-8"));
					args.putString("apiUrl", url);
					task.activity.loaderManager.initLoader(CloudFileDetailActivity.LOADER_DOWNLOAD, args,
							task.activity.new DetailLoaderCallback());
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
}
