/*
 * Drives the avatar viewer's UI through one image load. On start it shows the progress view and
 * removes the image's click listener. On success it stores the bitmap on the activity, shows it
 * and caches it. On failure it shows the error, a placeholder and a tap-to-retry listener through
 * AvatarRetryClickListener.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.image.loader.LoadingException;
import com.fanzhou.image.loader.SimpleImageLoadingListener;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.ToastUtils;

class AvatarImageListener extends SimpleImageLoadingListener {
    final UserAvatarViewerActivity activity;
    final String url;

    AvatarImageListener(UserAvatarViewerActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onStarted(String imageUri, View view) {
        // Removes any retry listener left from an earlier failure, so a tap during this load does
        // not call retryLoad again.
        activity.imageView.setOnClickListener(null);
        activity.imageView.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
        activity.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        // The load can finish after the user has left, so the views of a finishing activity are
        // not touched.
        if (activity.isFinishing()) {
            return;
        }
        activity.progressView.setVisibility(View.GONE);
        // A null or recycled bitmap can't be drawn, so the only effect of such a result is that
        // the progress view is hidden.
        if (loadedImage != null && !loadedImage.isRecycled()) {
            activity.currentBitmap = loadedImage;
            if (activity.imageView != null) {
                activity.imageView.setImageBitmap(activity.currentBitmap);
                activity.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // onAvatarLoaded runs only when the image view exists, but the bitmap is still
                // cached below when it doesn't.
                activity.onAvatarLoaded(loadedImage);
            }
            // The cache key is the url given at construction, not the loader's imageUri.
            ErrorUtils.cacheBitmap(loadedImage, url);
        }
    }

    @Override
    public void onFailed(String imageUri, View view, LoadingException e) {
        if (activity.isFinishing()) {
            return;
        }
        String errorMessage = e.getErrorMessage();
        ToastUtils.showText(activity, errorMessage);
        activity.progressView.setVisibility(View.GONE);
        activity.imageView.setBackgroundResource(R.drawable.ic_default_image_load_failed);
        activity.imageView.setOnClickListener(new AvatarRetryClickListener(this));
    }
}
