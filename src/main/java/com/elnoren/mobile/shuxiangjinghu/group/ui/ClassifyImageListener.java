/*
 * Image loading listener for the group classify screen that refreshes the activity's adapter
 * whenever an image finishes with a bitmap; start, failure and cancel do nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.fanzhou.image.loader.ImageLoadingListener;
import com.fanzhou.image.loader.LoadingException;

class ClassifyImageListener implements ImageLoadingListener {
	
	final GroupClassifyActivity activity;
	
	ClassifyImageListener(GroupClassifyActivity activity){
		this.activity = activity;
	}

	@Override
	public void onStarted(String imageUri, View view) {
	}

	@Override
	public void onFailed(String imageUri, View view, LoadingException failEvent) {
	}

	@Override
	public void onComplete(String imageUri, View view, Bitmap loadedBitmap) {
		// The bitmap itself is not used here; the whole list is refreshed so its rows are bound
		// again.
		if (loadedBitmap != null) {
			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCancelled(String imageUri, View view) {
	}

}
