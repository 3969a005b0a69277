package com.elnoren.mobile.shuxiangjinghu.chat.util;

import android.support.v4.util.LruCache;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;

/**
 * The attachments already parsed from chat messages, by message id, so scrolling does not parse
 * them again. Holds the latest 200.
 */
public class AttachmentCache {

    private static AttachmentCache instance;
    private final LruCache<String, Attachment> cache = new LruCache<String, Attachment>(200);

    public static synchronized AttachmentCache getInstance() {
        if (instance == null) {
            instance = new AttachmentCache();
        }
        return instance;
    }

    public Attachment get(String key) {
        return key != null ? cache.get(key) : null;
    }

    public void put(String key, Attachment attachment) {
        if (key != null && attachment != null) {
            cache.put(key, attachment);
        }
    }

    public void clear() {
        cache.evictAll();
    }
}
