package com.elnoren.mobile.shuxiangjinghu.clouddisk;

import java.text.DecimalFormat;

/**
 * File sizes as people read them: bytes, K, M or G with up to two decimals ("1.5M").
 */
public class FileSizeFormatter {
    private static final String[] UNITS = {"B", "K", "M", "G", "T"};

    public static String format(double size) {
        if (size <= 0) {
            return "0B";
        }
        int unit = 0;
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return new DecimalFormat("#.##").format(size) + UNITS[unit];
    }

    public static String formatSize(long size) {
        return format((double) size);
    }
}
