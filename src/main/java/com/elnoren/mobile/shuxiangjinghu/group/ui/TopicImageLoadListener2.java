/*
 * Shows the photo preview fragment's loading bar while an image loads and hides it again when the
 * load ends. On failure it shows a toast whose Chinese message depends on the failure type.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.fanzhou.image.loader.LoadingException;
import com.fanzhou.image.loader.SimpleImageLoadingListener;

/**
 * 图片加载回调
 */
class TopicImageLoadListener2 extends SimpleImageLoadingListener {

    final PhotoPreviewFragment owner;

    TopicImageLoadListener2(PhotoPreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStarted(String uri, View view) {
        owner.loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailed(String uri, View view, LoadingException e) {
        String message = null;
        // Runs only while the fragment is added and has an activity; otherwise nothing is done and
        // the loading bar stays visible.
        if (owner.activity != null && owner.isAdded()) {
            // Each listed failure type maps to its own message for the toast below.
            switch (e.getFailType()) {
                case IO_ERROR:
                    message = "下载错误";
                    break;
                case DECODING_ERROR:
                    message = "图片无法显示";
                    break;
                case NETWORK_DENIED:
                    message = "网络有问题，无法下载";
                    break;
                case OUT_OF_MEMORY:
                    message = "图片显示失败";
                    break;
                case UNKNOWN:
                    message = "未知的错误";
                    break;
                default:
                    break;
            }
            Toast.makeText(owner.activity, message, Toast.LENGTH_SHORT).show();
            owner.loadingBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onComplete(String uri, View view, Bitmap bitmap) {
        // Success only hides the loading bar; the bitmap itself is not handled here.
        owner.loadingBar.setVisibility(View.GONE);
    }
}
