/*
 * Runs the fragment's image provider off the main thread to get the newest image, then, on the
 * main thread, decides whether to offer it in the fragment's recent-picture area and loads its
 * thumbnail with Glide. The token time of each picture shown is kept in the "recent_picture"
 * preferences and acts as a high-water mark between runs.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import com.bumptech.glide.Glide;
import com.elnoren.core.util.TextHelper;
import com.fanzhou.common.ImageItem;

import java.io.File;

class RecentPictureTask extends AsyncTask<Void, Void, ImageItem> {
	final ReplyEditorFragment owner;

	RecentPictureTask(ReplyEditorFragment replyEditorFragment) {
		this.owner = replyEditorFragment;
	}

	@Override
	protected ImageItem doInBackground(Void... voids) {
		return this.owner.imageProvider.getLatestImage();
	}

	@Override
	protected void onPostExecute(ImageItem picture) {
		// Nothing is touched once the host activity is finishing, and a null picture leaves the
		// layout as it was.
		if (!this.owner.isActivityFinishing()) {
			super.onPostExecute(picture);
			if (picture != null) {
				this.owner.recentImage = picture;
				long now = System.currentTimeMillis();
				long tokenTime = picture.getTokenTime();
				// only offer pictures taken within the last 15 minutes that were not shown before
				if (now - tokenTime < 900000) {
					SharedPreferences preferences = this.owner.context.getSharedPreferences("recent_picture", Context.MODE_PRIVATE);
					// A picture is hidden if its token time is not newer than the stored time.
					// Example: stored 1000 and token 1000 gives hidden; token 1001 gives shown,
					// and 1001 is stored.
					if (tokenTime <= preferences.getLong("last_picture_time", 0)) {
						this.owner.recentPictureLayout.setVisibility(View.GONE);
						return;
					}
					this.owner.recentPictureLayout.setVisibility(View.VISIBLE);
					// The thumbnail is used when it is non-empty and exists on disk; otherwise the
					// full image path is loaded.
					String path = picture != null ? picture.getThumbnailPath() : "camera_default";
					if (TextHelper.isEmpty(path)) {
						path = picture.getImagePath();
					} else if (!new File(path).exists()) {
						path = picture.getImagePath();
					}
					Glide.with(this.owner.context).load("file://" + path).into(this.owner.recentPictureImage);
					preferences.edit().putLong("last_picture_time", tokenTime).commit();
					return;
				}
				this.owner.recentPictureLayout.setVisibility(View.GONE);
			}
		}
	}
}
