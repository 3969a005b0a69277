// Stand-in for the maker's image loader library (com.fanzhou.image.loader): listener base for callers that only need the finished bitmap.
package com.fanzhou.image.loader;

import android.graphics.Bitmap;
import android.view.View;

public abstract class ImageLoadCallback extends SimpleImageLoadingListener {
    @Override
    public abstract void onComplete(String imageUri, View view, Bitmap loadedImage);
}
