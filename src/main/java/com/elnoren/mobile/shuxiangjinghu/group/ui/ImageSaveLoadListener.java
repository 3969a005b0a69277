/*
 * Receives the result of an image load and shows the bitmap only if the target view still carries
 * the expected tag; every loaded bitmap is written to the save path either way.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.fanzhou.image.loader.SimpleImageLoadingListener;
import com.fanzhou.util.ErrorUtils;

class ImageSaveLoadListener extends SimpleImageLoadingListener {
	final TopicListAdapter adapter;
	final String imageTag;
	final ImageView imageView;
	final String savePath;

	ImageSaveLoadListener(TopicListAdapter topicListAdapter, String imageTag, ImageView imageView, String savePath) {
		this.adapter = topicListAdapter;
		this.imageTag = imageTag;
		this.imageView = imageView;
		this.savePath = savePath;
	}

	@Override
	public void onComplete(String imageUri, View view, Bitmap loadedImage) {
		if(loadedImage!=null){
			// Rows are reused, so the tag check keeps a late result out of a row that now shows
			// another image; the empty-string prefix keeps a null imageTag from throwing.
			boolean match = (""+imageTag).equals(imageView.getTag());
			if(match){
				imageView.setImageBitmap(loadedImage);
			}
			ErrorUtils.saveBitmap(loadedImage, savePath);
		}
	}
}
