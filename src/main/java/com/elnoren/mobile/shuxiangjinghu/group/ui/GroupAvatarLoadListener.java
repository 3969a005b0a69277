/*
 * Once the group's avatar has loaded, passes the bitmap to the fragment's header view; a null
 * bitmap is ignored, and other events fall to SimpleImageLoadingListener.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.fanzhou.image.loader.SimpleImageLoadingListener;

class GroupAvatarLoadListener extends SimpleImageLoadingListener {
	
	final GroupInfoFragment owner;
	
	GroupAvatarLoadListener(GroupInfoFragment owner){
		this.owner = owner;
	}

	@Override
	public void onComplete(String imageUri, View view, Bitmap loadedBitmap) {
		if (loadedBitmap != null) {
			owner.groupInfoHeader.setGroupAvatar(loadedBitmap);
		}
	}
	
}
