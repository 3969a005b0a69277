/*
 * Downloads and decodes the share image on the worker thread started by ShareItem.shareWithImage,
 * then posts ShareImageApplier to the owner's handler. Any failure is only printed and nothing is
 * posted, so no share happens. A null decode result is still posted.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

class ShareImageLoader implements Runnable {
	final ShareItem owner;
	final boolean shouldShare;
	final boolean toTimeline;

	ShareImageLoader(ShareItem shareItem, boolean shouldShare, boolean toTimeline) {
		this.owner = shareItem;
		this.shouldShare = shouldShare;
		this.toTimeline = toTimeline;
	}

	@Override
	public void run() {
		try (InputStream in = new URL(owner.viewerParams.getImgUrl()).openStream()) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			owner.handler.post(new ShareImageApplier(this, bitmap));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
