// Stand-in for the maker's image loader library (com.fanzhou.image.loader): target size of a decoded image.
package com.fanzhou.image.loader;

public class ImageSize {
    private final int width;
    private final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    com.nostra13.universalimageloader.core.assist.ImageSize toUil() {
        return new com.nostra13.universalimageloader.core.assist.ImageSize(width, height);
    }
}
