/*
 * Completes an image load for a topic row: a loaded bitmap goes into the holder's image view only
 * while the view's tag still matches, and a failed load goes back to the adapter.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.fanzhou.image.loader.SimpleImageLoadingListener;

class ImageTagLoadListener extends SimpleImageLoadingListener {
	final TopicListAdapter adapter;
	final String imageTag;
	final TopicListAdapter.TopicViewHolder holder;
	final String imageUrl;

	ImageTagLoadListener(TopicListAdapter topicListAdapter, String imageTag, TopicListAdapter.TopicViewHolder holder, String imageUrl) {
		this.adapter = topicListAdapter;
		this.imageTag = imageTag;
		this.holder = holder;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onComplete(String imageUri, View view, Bitmap loadedImage) {
		if(loadedImage!=null){
			boolean match = (""+imageTag).equals(holder.imageView.getTag());
			if(match){
				holder.imageView.setImageBitmap(loadedImage);
			}
		}else{
			// A null bitmap means the load failed, so the adapter gets the same view, tag and URL
			// to try again.
			adapter.reloadImage(holder.imageView, imageTag, imageUrl);
		}
	}
}
