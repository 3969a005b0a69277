/*
 * Receives a channel cover downloaded by cacheCover, writes it to the given cache path and redraws
 * the channel list.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.video.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.fanzhou.image.loader.ImageLoadListener;
import com.fanzhou.image.loader.LoadingException;
import com.fanzhou.util.ErrorUtils;

class CoverLoadListener implements ImageLoadListener{
	final ContentCenterVideoActivity activity;
	final String coverPath;

	CoverLoadListener(ContentCenterVideoActivity activity, String coverPath) {
		this.activity = activity;
		this.coverPath = coverPath;
	}
	
	@Override
	public void onStarted(String imageUri, View view) {
		
	}

	@Override
	public void onFailed(String imageUri, View view, LoadingException e) {
		
	}

	@Override
	public void onComplete(String imageUri, View view, Bitmap bitmap) {
		// Failed or cancelled loads leave no file behind, so cacheCover requests that cover again
		// the next time the channel loads.
		if(bitmap != null){
			ErrorUtils.saveBitmap(bitmap, coverPath);
			activity.channelAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCancelled(String imageUri, View view) {
		
	}
}
