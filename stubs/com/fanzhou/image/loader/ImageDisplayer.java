// Stand-in for the maker's image loader library (com.fanzhou.image.loader): shows a loaded bitmap in its view; the plain one rounds the corners (Universal Image Loader displayers do the work).
package com.fanzhou.image.loader;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImageDisplayer {
    private final BitmapDisplayer displayer;

    /** @param cornerRadiusPixels radius of the rounded corners */
    public ImageDisplayer(int cornerRadiusPixels) {
        this(new RoundedBitmapDisplayer(cornerRadiusPixels));
    }

    protected ImageDisplayer(BitmapDisplayer displayer) {
        this.displayer = displayer;
    }

    BitmapDisplayer toUil() {
        return displayer;
    }
}
