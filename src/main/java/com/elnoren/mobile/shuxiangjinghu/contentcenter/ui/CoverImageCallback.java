/*
 * Image-loading listener that fills a row's cover view with the loaded bitmap, or with the default
 * content-center drawable when loading fails. It keeps the row's ViewHolder, so the image lands on
 * whatever item that holder shows when the callback arrives.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.image.loader.LoadingException;
import com.fanzhou.image.loader.SimpleImageLoadingListener;

class CoverImageCallback extends SimpleImageLoadingListener {
	
	final ResourceListAdapter outer;
	final ResourceListAdapter.ViewHolder holder;
	
  CoverImageCallback(ResourceListAdapter outer,ResourceListAdapter.ViewHolder holder) {
		super();
		this.outer = outer;
		this.holder = holder;
	}

@Override
  public void onFailed(String imageUri, View view, LoadingException failReason) {
  		holder.coverImage.setImageResource(R.drawable.default_content_center);
  }

  @Override
  public void onComplete(String imageUri, View view, Bitmap bitmap) {
      // A completed load with a null bitmap gets the same fallback as a failure.
      if (bitmap == null) {
      	holder.coverImage.setImageResource(R.drawable.default_content_center);
      } else {
      	holder.coverImage.setImageBitmap(bitmap);
      }
  }
}
