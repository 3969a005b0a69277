/*
 * Background thread that, when the activity's photo file exists, records it through AttachmentDao
 * under photoFileName and broadcasts a media-scan intent for it.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.content.Intent;
import android.net.Uri;

import com.elnoren.mobile.shuxiangjinghu.group.dao.AttachmentDao;

class SaveImageThread extends Thread {
	final CreateHomeWorkActivity activity;

	SaveImageThread(CreateHomeWorkActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.photoFile.exists()) {
			try {
				AttachmentDao.getInstance().save(activity, activity.photoFileName, activity.photoFile.getAbsolutePath());
				// let the media scanner pick up the saved file
				activity.sendBroadcast(
						new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(activity.photoFile)));
			} catch (Exception e) {
				// Failures are only printed, so the thread ends normally and the activity is not
				// told whether the save happened.
				e.printStackTrace();
			}
		}
	}
}
