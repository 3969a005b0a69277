/*
 * Background thread that, once a photo file exists, stores it through the attachment DAO and asks
 * the system media scanner to index it.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.content.Intent;
import android.net.Uri;

import com.elnoren.mobile.shuxiangjinghu.group.dao.AttachmentDao;

class MediaScanThread extends Thread {
		final CreateNoticeActivity activity;
		MediaScanThread(CreateNoticeActivity activity){
		this.activity=activity;
		}
		@Override
		public void run() {
			// Nothing happens when the capture left no file on disk.
			if (activity.photoFile.exists()) {
				// Any failure in saving or broadcasting is only printed, so the thread ends
				// quietly.
				try {
					AttachmentDao.getInstance().saveImage(activity, activity.photoRecord,
							activity.photoFile.getAbsolutePath());
					activity.sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
									.fromFile(activity.photoFile)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	 }
