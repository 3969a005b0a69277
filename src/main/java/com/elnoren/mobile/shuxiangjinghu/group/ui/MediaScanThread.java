/*
 * Runs on its own thread. If the saver's target file exists, it stores that file's absolute path
 * as the attachment's local path, then broadcasts a media-scan request for the file. Any exception
 * is only printed.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;
import android.net.Uri;

import com.elnoren.mobile.shuxiangjinghu.group.dao.AttachmentDao;

class MediaScanThread extends Thread {
	final AttachmentFileSaver owner;

	MediaScanThread(AttachmentFileSaver fileSaver) {
		this.owner = fileSaver;
	}

	@Override
	public void run() {
		if (this.owner.targetFile.exists()) {
			try {
				AttachmentDao.getInstance().updateLocalPath(this.owner.context, this.owner.attachment, this.owner.targetFile.getAbsolutePath());
				this.owner.context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(this.owner.targetFile)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
