/*
 * Prefetches splash advertisement images into the app cache. For each image URL of each ad, if no
 * file exists at the CacheUtils path, it downloads the image with Glide and moves the file there.
 * It blocks on every download through get(), so it belongs on a background thread.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.bumptech.glide.Glide;
import com.elnoren.mobile.shuxiangjinghu.main.Model.SplashAdvertisement;
import com.fanzhou.cache.CacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;

class SplashImageCacheRunnable implements Runnable {
    final Logo logo;
    final ArrayList advertisements;

    SplashImageCacheRunnable(Logo logo, ArrayList advertisements) {
        this.logo = logo;
        this.advertisements = advertisements;
    }

    @Override
    public void run() {
        // A null list does nothing; null ads and ads without images are skipped.
        if (this.advertisements != null) {
            try {
                Iterator it = this.advertisements.iterator();
                while (it.hasNext()) {
                    SplashAdvertisement splashAdvertisement = (SplashAdvertisement) it.next();
                    if (splashAdvertisement != null && splashAdvertisement.getImgs() != null) {
                        for (String imgUrl : splashAdvertisement.getImgs()) {
                            String cachePath = CacheUtils.getCachePath(imgUrl);
                            File cacheFile = new File(cachePath);
                            // Files already in the cache are kept, so an image is downloaded only
                            // once.
                            if (!cacheFile.isFile()) {
                                File file;
                                try {
                                    // Integer.MIN_VALUE for both sizes is Glide's original-size
                                    // value, so the full image is fetched.
                                    file = (File) Glide.with(this.logo.getApplicationContext()).load(imgUrl).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                                } catch (ExecutionException e) {
                                    e.printStackTrace();
                                    continue;
                                }
                                if (file != null && file.isFile()) {
                                    // If the rename fails, no cache file exists and the next run
                                    // tries the download again.
                                    file.renameTo(cacheFile);
                                }
                            }
                        }
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
