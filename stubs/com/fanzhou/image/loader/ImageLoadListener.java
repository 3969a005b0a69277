// Stand-in for the maker's image loader library (com.fanzhou.image.loader): the older name of ImageLoadingListener.
package com.fanzhou.image.loader;

public interface ImageLoadListener extends ImageLoadingListener {
}
