/*
 * Dialog click listener in the cloud disk list that shows the loading view and reloads the file
 * list for the chosen file. It joins the activity's current path with the file name, URL-encodes
 * the result as UTF-8, builds the file URL for the account's uid and restarts the file-list loader
 * with it.
 */
package com.elnoren.mobile.shuxiangjinghu.clouddisk.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudDiskFile;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class FileActionDialogListener implements DialogInterface.OnClickListener {
	final CloudDisk1Activity activity;
	final CloudDiskFile file;

	FileActionDialogListener(CloudDisk1Activity activity, CloudDiskFile file) {
		this.activity = activity;
		this.file = file;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.loadingView.setVisibility(View.VISIBLE);
		
		String path = null;
		try {
			// The whole path is encoded, slashes included, e.g. "/docs/a.pdf" becomes
			// "%2Fdocs%2Fa.pdf".
			path = URLEncoder.encode(activity.currentPath + "/" + file.getName(), "utf-8");
			String url = ApiUrls.getFileUrl(activity.accountInfo.getUid(),
					path);
			
			// Destroying the loader first makes initLoader run a new load with these args rather
			// than return the old loader.
			activity.loaderManager.destroyLoader(CloudDisk1Activity.LOADER_FILES);
			Bundle args = new Bundle();
			args.putString("apiUrl", url);
			activity.loaderManager.initLoader(CloudDisk1Activity.LOADER_FILES, args,
					activity.new FileListLoaderCallback());
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
