/*
 * Once the picked image has loaded, picks a square output size from its dimensions, frees the
 * bitmap and asks the fragment to crop the image at that size.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.fanzhou.image.loader.SimpleImageLoadingListener;

class AvatarUploadListener extends SimpleImageLoadingListener{
	
	final GroupInfoFragment owner;
	
	AvatarUploadListener(GroupInfoFragment owner){
		this.owner = owner;
	}

	@Override
	public void onComplete(String imageUri, View view, Bitmap loadedBitmap) {
		// A null bitmap starts no crop.
		if (loadedBitmap != null) {
			int outputSize = 0;
			int width = loadedBitmap.getWidth();
			int height = loadedBitmap.getHeight();
			int screenW = 1024;
			// If either side is under 1024, the size is the shorter side raised to at least 180;
			// only when both sides reach 1024 is it 1024. For example 800x600 gives 600, 150x900
			// gives 180 and 2000x1500 gives 1024.
			if (width < screenW || height < screenW) {
				// crop to the shorter side, but never below 180
				if (width > height) {
					outputSize = height;
				} else {
					outputSize = width;
				}
				if (outputSize < 180) {
					outputSize = 180;
				}
			} else {
				outputSize = screenW;
			}
			// The bitmap is recycled once its size is read and must not be used afterwards; the
			// crop works from imageUri.
			loadedBitmap.recycle();
			// request code for cropping the avatar
			owner.cropImage(imageUri, outputSize, 65332);
		}
	}
	
}
