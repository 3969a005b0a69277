// Stand-in for the maker's utility library (com.fanzhou.util): scaling bitmaps, keeping the aspect ratio.
package com.fanzhou.util;

import android.graphics.Bitmap;

public class BitmapUtils {

    public static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        int h = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, h, true);
    }

    public static Bitmap scaleToHeight(Bitmap bitmap, int height) {
        int w = Math.max(1, Math.round((float) bitmap.getWidth() * height / bitmap.getHeight()));
        return Bitmap.createScaledBitmap(bitmap, w, height, true);
    }
}
