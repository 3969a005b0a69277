// Stand-in for the maker's image loader library (com.fanzhou.image.loader): callbacks of one image load.
package com.fanzhou.image.loader;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoadingListener {
    void onStarted(String imageUri, View view);

    void onFailed(String imageUri, View view, LoadingException e);

    void onComplete(String imageUri, View view, Bitmap loadedImage);

    void onCancelled(String imageUri, View view);
}
