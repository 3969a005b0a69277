// Stand-in for the maker's image loader library (com.fanzhou.image.loader): fades the bitmap in.
package com.fanzhou.image.loader;

import android.view.View;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class FadeInDisplayer extends ImageDisplayer {
    public FadeInDisplayer(int durationMillis) {
        super(new FadeInBitmapDisplayer(durationMillis));
    }

    public static void animate(View imageView, int durationMillis) {
        FadeInBitmapDisplayer.animate(imageView, durationMillis);
    }
}
