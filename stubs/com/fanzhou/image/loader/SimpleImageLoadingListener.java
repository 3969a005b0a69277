// Stand-in for the maker's image loader library (com.fanzhou.image.loader): listener adapter; subclasses override the callbacks they need.
package com.fanzhou.image.loader;

import android.graphics.Bitmap;
import android.view.View;

public class SimpleImageLoadingListener implements ImageLoadListener {
    @Override
    public void onStarted(String imageUri, View view) {
        // Adapter: nothing to do unless a subclass overrides it.
    }

    @Override
    public void onFailed(String imageUri, View view, LoadingException e) {
        // Adapter: nothing to do unless a subclass overrides it.
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        // Adapter: nothing to do unless a subclass overrides it.
    }

    @Override
    public void onCancelled(String imageUri, View view) {
        // Adapter: nothing to do unless a subclass overrides it.
    }
}
