/*
 * Dialog click listener that reloads the detail activity's file through the file API. It joins the
 * current path with the file name, URL-encodes it, builds the file URL for the account and
 * restarts loader 65409 with a detail callback.
 */
package com.elnoren.mobile.shuxiangjinghu.clouddisk.ui;

import android.content.DialogInterface;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;

import java.net.URLEncoder;

class PathLoadClickListener implements DialogInterface.OnClickListener {
	final CloudFileDetailActivity activity;

	PathLoadClickListener(CloudFileDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// A null path is replaced by an empty string and stored back, so the file is addressed
			// from the root, e.g. "/a.pdf".
			if (activity.currentPath == null) {
				activity.currentPath = "";
			}
			// The one-argument encode uses the platform default charset.
			String path = URLEncoder.encode(activity.currentPath + "/" + activity.file.getName());
			String apiUrl = ApiUrls.getFileUrl(activity.accountId, path);
			activity.loaderManager.destroyLoader(65409);
			Bundle args = new Bundle();
			args.putString("apiUrl", apiUrl);
			activity.loaderManager.initLoader(65409, args,
					activity.new DetailLoaderCallback());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
