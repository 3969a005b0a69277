/*
 * Measures and deletes three cache groups as a bound service: images, voices and temporary files.
 * A screen binds, sets its listener through ClearCacheBinder, and calls loadCacheSize or
 * clearCache. The work runs on a new thread, and each callback is posted to the main-thread
 * handler, so listener methods run on the main thread in the order they were posted. The service
 * keeps one listener at a time, and onUnbind drops it, so later callbacks find null and are
 * skipped.
 */
package com.elnoren.mobile.shuxiangjinghu.settings;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.elnoren.mobile.shuxiangjinghu.main.ui.ClearCacheData;
import com.elnoren.util.StoragePaths;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * Measures and clears the app's caches off the main thread: pictures (the image cache and the
 * covers), voice messages and temporary files. Bound screens are told through their listener on
 * the main thread.
 */
public class ClearCacheService extends Service {

    /**
     * Told how measuring and clearing go. Screens implement the names they use; every moment is
     * reported under each of its names.
     */
    public interface ClearCacheListener {
        // clearing starts
        default void onLoadStart() {
        }

        default void onClearStart() {
        }

        default void onCleanStart() {
        }

        // the clearing notice should show
        default void onClearing() {
        }

        default void showCleanLoading() {
        }

        // progress in percent
        default void onProgress(int progress) {
        }

        default void onClearProgress(int progress) {
        }

        default void onCleanProgress(int progress) {
        }

        // the files are gone
        default void onCleared() {
        }

        // all done
        default void onFinished() {
        }

        default void onClearFinished() {
        }

        default void hideCleanLoading() {
        }

        // the sizes were measured
        default void onCacheSizeLoaded(ClearCacheData data) {
        }
    }

    /** What bound screens call. */
    public class ClearCacheBinder extends Binder {

        /**
         * Replaces any earlier listener. Callbacks already posted reach whichever listener is set
         * when they run.
         */
        public void setClearCacheListener(ClearCacheListener listener) {
            ClearCacheService.this.listener = listener;
        }

        /** Measures the caches; the sizes go to onCacheSizeLoaded. */
        public void loadCacheSize() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The folders are walked on this worker thread; only the result crosses to the
                    // main thread.
                    final ClearCacheData data = measure();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onCacheSizeLoaded(data);
                            }
                        }
                    });
                }
            }).start();
        }

        /** Clears the chosen caches, then measures again. */
        public void clearCache(final boolean images, final boolean voices, final boolean temps) {
            // Posted before the worker starts, so these start calls run before any progress from
            // it, since the handler runs posts in order.
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onLoadStart();
                        listener.onClearStart();
                        listener.onCleanStart();
                        listener.onClearing();
                        listener.showCleanLoading();
                    }
                }
            });
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // All three groups are always present, with an unchosen one as an empty array,
                    // so progress always takes three steps.
                    File[][] groups = {images ? imageDirs() : new File[0], voices ? voiceDirs() : new File[0],
                            temps ? tempDirs() : new File[0]};
                    int done = 0;
                    for (File[] group : groups) {
                        for (File dir : group) {
                            clearDir(dir);
                        }
                        // Whole-number percent of groups done: 1 * 100 / 3 = 33, then 66, then
                        // 100.
                        final int percent = ++done * 100 / groups.length;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onProgress(percent);
                                    listener.onClearProgress(percent);
                                    listener.onCleanProgress(percent);
                                }
                            }
                        });
                    }
                    // Measured after clearing and over every group, chosen or not, so the sizes
                    // cover the whole cache.
                    final ClearCacheData data = measure();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onCleared();
                            }
                        }
                    });
                    // The closing calls and the new sizes arrive about 800 ms after onCleared is
                    // posted.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onFinished();
                                listener.onClearFinished();
                                listener.hideCleanLoading();
                                listener.onCacheSizeLoaded(data);
                            }
                        }
                    }, 800);
                }
            }).start();
        }
    }

    /**
     * Bound to the main looper, so every runnable handed to post runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ClearCacheBinder binder = new ClearCacheBinder();
    private ClearCacheListener listener;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // With the listener gone, work still running finishes, but its callbacks do nothing.
        listener = null;
        return super.onUnbind(intent);
    }

    void post(Runnable runnable) {
        handler.post(runnable);
    }

    File[] imageDirs() {
        // Pictures are the image loader's cache folder plus the covers folder.
        return new File[]{StorageUtils.getCacheDirectory(this), new File(StoragePaths.COVERS_DIR)};
    }

    File[] voiceDirs() {
        return new File[]{new File(StoragePaths.rootPath, "voice")};
    }

    File[] tempDirs() {
        return new File[]{new File(StoragePaths.CACHE_DIR), new File(getCacheDir(), "temp")};
    }

    ClearCacheData measure() {
        return new ClearCacheData(size(imageDirs()), size(voiceDirs()), size(tempDirs()));
    }

    /**
     * Adds up the byte sizes of the given folders; a missing folder counts as 0.
     */
    private static long size(File[] dirs) {
        long total = 0;
        for (File dir : dirs) {
            total += size(dir);
        }
        return total;
    }

    /**
     * Counts file lengths recursively. A null or missing file counts as 0, and a folder that
     * cannot be listed adds nothing.
     */
    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    /** Deletes what is in the folder (the folder stays). */
    private static void clearDir(File dir) {
        // listFiles gives null for a missing folder or one that cannot be read, and then nothing
        // is deleted.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                com.elnoren.mobile.shuxiangjinghu.util.FileUtil.deleteFile(child);
            }
        }
    }
}
