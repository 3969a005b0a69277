/*
 * Runs on the ShareItem's handler after ShareImageLoader has decoded the image. It scales the
 * image to a 50 by 50 thumbnail and recycles the original unless scaling returned the same object.
 * If sharing was requested, it creates the WeixinShareManager on first use and shares the page
 * with that thumbnail. A null bitmap shares with no thumbnail.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.graphics.Bitmap;

import com.fanzhou.weixin.WeixinShareManager;

class ShareImageApplier implements Runnable {
	final ShareImageLoader task;
	final Bitmap bitmap;

	ShareImageApplier(ShareImageLoader task, Bitmap bitmap) {
		this.task = task;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		Bitmap thumb = null;
		if (bitmap != null) {
			thumb = Bitmap.createScaledBitmap(bitmap, 50, 50, true);
			// createScaledBitmap may hand back the source itself
			if (thumb != bitmap) {
				bitmap.recycle();
			}
		}
		if (task.shouldShare) {
			if (task.owner.weixinShare == null) {
				task.owner.weixinShare = WeixinShareManager.getInstance(task.owner.getContext().getApplicationContext());
			}
			task.owner.weixinShare.share(task.owner.viewerParams.getUrl(),
					task.owner.viewerParams.getTitle(), thumb, task.owner.viewerParams.getContent(), task.toTimeline);
		}
	}
}
