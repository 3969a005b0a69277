/*
 * Builds the local file path for a chat image: the chat images folder under StoragePaths.rootPath
 * plus the hex MD5 of the URL. The same URL therefore always maps to the same file name.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.util;

import com.elnoren.util.StoragePaths;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Where a downloaded chat image is kept: the chat image folder, named by the MD5 of its URL.
 */
public class ImageCachePaths {

    public static final String CHAT_IMAGE_DIR = StoragePaths.rootPath + File.separator + "chat" + File.separator + "images";

    public static String getCachePath(String url) {
        return CHAT_IMAGE_DIR + File.separator + md5(url != null ? url : "");
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masks each byte to 0–255 and writes it as two lowercase hex digits, e.g. byte -1
                // becomes 255 and then "ff", giving 32 characters for the 16-byte digest.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // If MD5 or UTF-8 is unavailable, the name falls back to the decimal String.hashCode,
            // which can be negative.
            return String.valueOf(text.hashCode());
        } catch (java.io.UnsupportedEncodingException e) {
            return String.valueOf(text.hashCode());
        }
    }
}
