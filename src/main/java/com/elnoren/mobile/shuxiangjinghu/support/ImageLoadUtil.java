package com.elnoren.mobile.shuxiangjinghu.support;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/** Shows an image from an address in a view (memory and disk cached). */
public class ImageLoadUtil {

    public static void load(ImageView view, String url) {
        if (view == null || url == null || url.length() == 0) {
            return;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().displayImage(url, view, options);
    }
}
