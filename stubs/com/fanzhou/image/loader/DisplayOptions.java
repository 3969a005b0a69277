// Stand-in for the maker's image loader library (com.fanzhou.image.loader): how an image is loaded and shown (wraps Universal Image Loader's DisplayImageOptions).
package com.fanzhou.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class DisplayOptions {
    private final DisplayImageOptions options;

    private DisplayOptions(DisplayImageOptions options) {
        this.options = options;
    }

    DisplayImageOptions toUil() {
        return options;
    }

    /** Options for avatars: kept in memory and on disk. */
    public static DisplayOptions getAvatarOptions() {
        return new Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    public static class Builder {
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        public Builder cacheInMemory(boolean cache) {
            builder.cacheInMemory(cache);
            return this;
        }

        public Builder setCacheInMemory(boolean cache) {
            return cacheInMemory(cache);
        }

        public Builder cacheOnDisk(boolean cache) {
            builder.cacheOnDisk(cache);
            return this;
        }

        public Builder cacheOnDisc(boolean cache) {
            return cacheOnDisk(cache);
        }

        public Builder setCacheOnDisk(boolean cache) {
            return cacheOnDisk(cache);
        }

        public Builder decodingOptions(BitmapFactory.Options options) {
            if (options != null) {
                builder.decodingOptions(options);
            }
            return this;
        }

        public Builder setDecodingOptions(BitmapFactory.Options options) {
            return decodingOptions(options);
        }

        public Builder bitmapConfig(Bitmap.Config config) {
            builder.bitmapConfig(config);
            return this;
        }

        public Builder imageScaleType(ImageScaleType type) {
            builder.imageScaleType(type);
            return this;
        }

        public Builder delayBeforeLoading(int delayMillis) {
            builder.delayBeforeLoading(delayMillis);
            return this;
        }

        public Builder displayer(ImageDisplayer displayer) {
            if (displayer != null) {
                builder.displayer(displayer.toUil());
            }
            return this;
        }

        public Builder setDisplayer(ImageDisplayer displayer) {
            return displayer(displayer);
        }

        /** Image shown while loading (0: none). */
        public Builder placeholderRes(int resId) {
            builder.showImageOnLoading(resId);
            return this;
        }

        public Builder setLoadingImage(int resId) {
            return placeholderRes(resId);
        }

        /** Image shown for an empty address or a failed load (0: none). */
        public Builder setDefaultImage(int resId) {
            builder.showImageForEmptyUri(resId);
            builder.showImageOnFail(resId);
            return this;
        }

        public DisplayOptions build() {
            return new DisplayOptions(builder.build());
        }
    }

    public static class DisplayOptionsBuilder extends Builder {
    }
}
