/*
 * Receives a channel cover download and writes the loaded bitmap to the cache path that
 * cacheChannelCover chose. It then refreshes the channel adapter so the rows can show the cover;
 * start, failure and cancel events are ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.video.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.fanzhou.image.loader.ImageLoadListener;
import com.fanzhou.image.loader.LoadingException;
import com.fanzhou.util.ErrorUtils;

class CoverImageCallback implements ImageLoadListener {
	final VideoCenterFragment owner;
	final String imagePath;

	CoverImageCallback(VideoCenterFragment videoCenterFragment, String path) {
		owner = videoCenterFragment;
		imagePath = path;
	}

	@Override
	public void onStarted(String imageUri, View view) {
	}

	@Override
	public void onFailed(String imageUri, View view, LoadingException failCause) {
	}

	@Override
	public void onComplete(String imageUri, View view, Bitmap loadedImage) {

		// A null bitmap writes nothing and leaves the list unchanged.
		if (loadedImage != null) {
			ErrorUtils.saveBitmap(loadedImage, imagePath);
			owner.channelAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCancelled(String imageUri, View view) {
	}
}
