/*
 * Background thread that, if the photo file exists, records it as an attachment under the photo
 * name. It then broadcasts a media-scanner request for the file's URI so the system media index
 * can include it.
 */
package com.elnoren.mobile.shuxiangjinghu.editor.view;

import android.content.Intent;
import android.net.Uri;

import com.elnoren.mobile.shuxiangjinghu.group.dao.AttachmentDao;

class MediaScanThread extends Thread {
	private HtmlEditorFragment owner;

	MediaScanThread (HtmlEditorFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.photoFile.exists()) {
			try {
				AttachmentDao.getInstance().saveAttachment(owner.context, owner.photoName, owner.photoFile.getAbsolutePath());
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(owner.photoFile);
				intent.setData(uri);
				owner.context.sendBroadcast(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
