// Stand-in for the maker's image loader library (com.fanzhou.image.loader): the other name of PauseOnScrollListener.
package com.fanzhou.image.loader;

public class ImageScrollListener extends PauseOnScrollListener {
    public ImageScrollListener(ImageLoader2 imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        super(imageLoader, pauseOnScroll, pauseOnFling);
    }
}
