// Stand-in for the maker's image loader library (com.fanzhou.image.loader): loads, caches and shows images (hands on to Universal Image Loader 1.9.5).
package com.fanzhou.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;

public class ImageLoader2 {
    private static ImageLoader2 instance;

    private final ImageLoader loader = ImageLoader.getInstance();

    private ImageLoader2() {
    }

    public static synchronized ImageLoader2 getInstance() {
        if (instance == null) {
            instance = new ImageLoader2();
        }
        return instance;
    }

    /** Sets the loader up with the default configuration unless the app has done so already. */
    public synchronized void init(Context context) {
        if (!loader.isInited() && context != null) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    private ImageLoader ready(View view) {
        if (!loader.isInited()) {
            init(view != null ? view.getContext() : currentApplication());
        }
        return loader;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    private static DisplayImageOptions uil(DisplayOptions options) {
        return options == null ? null : options.toUil();
    }

    private static com.nostra13.universalimageloader.core.listener.ImageLoadingListener wrap(
            final ImageLoadingListener listener) {
        if (listener == null) {
            return null;
        }
        return new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                listener.onStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.onFailed(imageUri, view, new LoadingException(failReason));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.onComplete(imageUri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                listener.onCancelled(imageUri, view);
            }
        };
    }

    // ---- showing in an ImageView ----

    public void displayImage(String uri, ImageView imageView) {
        ready(imageView).displayImage(uri, imageView);
    }

    public void displayImage(String uri, ImageView imageView, DisplayOptions options) {
        ready(imageView).displayImage(uri, imageView, uil(options));
    }

    public void displayImage(String uri, ImageView imageView, DisplayOptions options,
                             ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        ready(imageView).displayImage(uri, new ImageViewAware(imageView), uil(options), wrap(listener),
                progressListener);
    }

    public void display(String uri, ImageView imageView, DisplayOptions options,
                        ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        displayImage(uri, imageView, options, listener, progressListener);
    }

    /** Loads the image at the given size without a view; the listener receives the bitmap. */
    public void displayImage(String uri, ImageSize size, DisplayOptions options,
                             ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        loadImage(uri, size, options, listener, progressListener);
    }

    /** Loads the image without a view; the listener receives the bitmap. */
    public void displayImage(String uri, DisplayOptions options, ImageLoadingListener listener) {
        loadImage(uri, options, listener);
    }

    // ---- loading without a view ----

    public void loadImage(String uri, ImageLoadingListener listener) {
        ready(null).loadImage(uri, wrap(listener));
    }

    public void loadImage(String uri, DisplayOptions options, ImageLoadingListener listener) {
        ready(null).loadImage(uri, uil(options), wrap(listener));
    }

    public void loadImage(String uri, ImageSize size, ImageLoadingListener listener) {
        ready(null).loadImage(uri, size == null ? null : size.toUil(), wrap(listener));
    }

    public void loadImage(String uri, ImageSize size, DisplayOptions options, ImageLoadingListener listener,
                          ImageLoadingProgressListener progressListener) {
        ready(null).loadImage(uri, size == null ? null : size.toUil(), uil(options), wrap(listener),
                progressListener);
    }

    // ---- cached and local bitmaps ----

    /** The bitmap kept in memory under this key, or read from the local file that the key names. */
    public Bitmap getCachedBitmap(String key) {
        if (key == null) {
            return null;
        }
        Bitmap bitmap = ready(null).getMemoryCache().get(key);
        if (bitmap == null) {
            bitmap = decodeFile(key, null);
            if (bitmap != null) {
                loader.getMemoryCache().put(key, bitmap);
            }
        }
        return bitmap;
    }

    /** The bitmap of this key (memory cache first, then the local file), decoded with the given options. */
    public Bitmap getBitmap(String key, DisplayOptions options) {
        if (key == null) {
            return null;
        }
        boolean inMemory = options == null || options.toUil().isCacheInMemory();
        Bitmap bitmap = inMemory ? ready(null).getMemoryCache().get(key) : null;
        if (bitmap == null) {
            bitmap = decodeFile(key, options == null ? null : options.toUil().getDecodingOptions());
            if (bitmap != null && inMemory) {
                loader.getMemoryCache().put(key, bitmap);
            }
        }
        return bitmap;
    }

    /** Reads a local image file (from the memory cache when it is there). */
    public Bitmap loadBitmap(String path) {
        return getCachedBitmap(path);
    }

    private static Bitmap decodeFile(String path, BitmapFactory.Options opts) {
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public void pause() {
        if (loader.isInited()) {
            loader.pause();
        }
    }

    public void resume() {
        if (loader.isInited()) {
            loader.resume();
        }
    }
}
