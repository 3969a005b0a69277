package com.elnoren.mobile.shuxiangjinghu.group.dao;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.fanzhou.common.ImageItem;

import java.io.File;

/**
 * The photos that the editors take with the camera: saves them into the system gallery, and
 * while an editor is registered, offers the newest gallery picture (a photo or screenshot taken
 * meanwhile) for sending.
 */
public class AttachmentDao {
    /** A picture older than this when the editor asks is no longer offered. */
    private static final long LATEST_WINDOW_MS = 60 * 1000L;
    private static AttachmentDao instance;

    private ContentResolver resolver;
    private ContentObserver observer;
    private long registerTime;
    private String lastOffered;

    private AttachmentDao() {
    }

    public static synchronized AttachmentDao getInstance() {
        if (instance == null) {
            instance = new AttachmentDao();
        }
        return instance;
    }

    /** Inserts the image file into the gallery under the given title. */
    public Uri insert(Context context, String title, String path) {
        if (context == null || path == null) {
            return null;
        }
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title != null ? title : file.getName());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.SIZE, file.length());
        try {
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Uri insertImage(Context context, String title, String path) {
        return insert(context, title, path);
    }

    public Uri saveAttachment(Context context, String title, String path) {
        return insert(context, title, path);
    }

    public Uri saveImage(Context context, String title, String path) {
        return insert(context, title, path);
    }

    public Uri save(Context context, String title, String path) {
        return insert(context, title, path);
    }

    public Uri savePhoto(Context context, String title, String path) {
        return insert(context, title, path);
    }

    /** Puts the file saved for the given item into the gallery; a String item is its title. */
    public Uri updateLocalPath(Context context, Object item, String path) {
        return insert(context, item instanceof String ? (String) item : null, path);
    }

    /** Starts watching the gallery for the given editor. */
    public void register(Activity activity) {
        unregister();
        resolver = activity.getApplicationContext().getContentResolver();
        registerTime = System.currentTimeMillis();
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                // Nothing is cached: getLatestImage asks the gallery when the editor needs it.
            }
        };
        try {
            resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void init(Activity activity) {
        register(activity);
    }

    public void unregister() {
        if (resolver != null && observer != null) {
            resolver.unregisterContentObserver(observer);
        }
        observer = null;
        resolver = null;
    }

    /** The newest gallery picture of the last minute that was not offered before, or null. */
    public ImageItem getLatestImage() {
        if (resolver == null) {
            return null;
        }
        Cursor c = null;
        try {
            c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                    MediaStore.Images.Media.DATE_ADDED + ">=?",
                    new String[]{String.valueOf((System.currentTimeMillis() - LATEST_WINDOW_MS) / 1000)},
                    MediaStore.Images.Media.DATE_ADDED + " desc");
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            String path = c.getString(0);
            long added = c.getLong(1) * 1000;
            if (path == null || path.equals(lastOffered) || !new File(path).exists()) {
                return null;
            }
            lastOffered = path;
            ImageItem item = new ImageItem();
            item.setImagePath(path);
            item.setTokenTime(Math.max(added, registerTime));
            return item;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
