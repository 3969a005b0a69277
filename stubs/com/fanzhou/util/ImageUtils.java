// Stand-in for the maker's utility library (com.fanzhou.util): bitmap scaling and image loading into views.
package com.fanzhou.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageUtils {

    public static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        return BitmapUtils.scaleToWidth(bitmap, width);
    }

    public static Bitmap scaleToHeight(Bitmap bitmap, int height) {
        return BitmapUtils.scaleToHeight(bitmap, height);
    }

    public static void loadImage(Context context, ImageView view, String url, int defaultRes) {
        ErrorUtils.loadImage(context, view, url, defaultRes);
    }
}
