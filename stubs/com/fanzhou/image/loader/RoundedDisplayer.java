// Stand-in for the maker's image loader library (com.fanzhou.image.loader): shows the bitmap with rounded corners.
package com.fanzhou.image.loader;

public class RoundedDisplayer extends ImageDisplayer {
    public RoundedDisplayer(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }
}
