/*
 * Reads block counts of the external storage root through StatFs and multiplies them by the block
 * size; both getters return -1 when storage is not mounted or StatFs rejects the path.
 */
package com.elnoren.mobile.shuxiangjinghu.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

/** The space on the external storage, in bytes; -1 where it is not mounted. */
public class FreeSpaceChecker {

    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static StatFs stat() {
        if (!isAvailable()) {
            return null;
        }
        File dir = Environment.getExternalStorageDirectory();
        try {
            return new StatFs(dir.getPath());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static long getFreeSpace() {
        StatFs stat = stat();
        return stat == null ? -1L : stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    public static long getTotalSpace() {
        StatFs stat = stat();
        return stat == null ? -1L : stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    /** 512B, 1.5K, 20.3M, 1.2G. */
    public static String formatSize(long size) {
        // At most one decimal, with a trailing zero dropped: 1536 gives 1.5K and 5,242,880 gives
        // 5M; below 1024, including -1, the raw number gets a B.
        DecimalFormat df = new DecimalFormat("0.#");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "K";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "M";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "G";
    }
}
