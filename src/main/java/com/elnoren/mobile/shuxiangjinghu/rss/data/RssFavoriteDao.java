/*
 * Keeps one user's favorite articles in the shared subscription database. Each instance is bound
 * at creation to one user id, and every read, insert and delete uses it, so favorites of different
 * users are kept apart. add first calls contains, so a second add of the same id returns false and
 * inserts no second row. getAll rebuilds the stored rows into RssFavoriteInfo objects, ordered by
 * their stored time. getInstance builds a new object on each call, and instances share only the
 * database.
 */
package com.elnoren.mobile.shuxiangjinghu.rss.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elnoren.mobile.shuxiangjinghu.rss.dao.RssDatabase;
import com.fanzhou.document.RssFavoriteInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One user's favorite articles (table rss_favorite).
 */
public class RssFavoriteDao {

    private final RssDatabase db;
    private final String userId;

    private RssFavoriteDao(Context context, String userId) {
        this.db = RssDatabase.getInstance(context);
        // A null user becomes the empty string, so it can still be bound as a selection argument
        // and matches the rows add stored for it.
        this.userId = userId == null ? "" : userId;
    }

    public static RssFavoriteDao getInstance(Context context, String userId) {
        // Only the application context is passed on, so no activity context reaches the database.
        return new RssFavoriteDao(context.getApplicationContext(), userId);
    }

    public boolean contains(String id) {
        Cursor c = db.getReadableDatabase().query(RssDatabase.T_FAVORITE, new String[]{"id"},
                "user_id=? AND id=?", new String[]{userId, id == null ? "" : id}, null, null,
                null);
        try {
            // One matching row is enough, so the answer is true as soon as the cursor has a first
            // row.
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /** Adds the favorite; false when it was there already. */
    public boolean add(RssFavoriteInfo info) {
        // The duplicate check comes first, so an id already present leaves the stored title, url
        // and time as they were.
        if (contains(info.getId())) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        // A null id is stored as the empty string, which is also how contains and remove look up a
        // null id, so the three agree.
        values.put("id", info.getId() == null ? "" : info.getId());
        values.put("title", info.getTitle());
        values.put("url", info.getUrl());
        values.put("cover", info.getCover());
        // A time of 0 or less is replaced by the current time, e.g. an info with time 0 is stored
        // with now and so sorts first in getAll.
        values.put("time", info.getTime() > 0 ? info.getTime() : System.currentTimeMillis());
        // insert returns -1 when the row cannot be written, so a database error also gives false.
        return db.getWritableDatabase().insert(RssDatabase.T_FAVORITE, null, values) != -1;
    }

    /** Removes the favorite; false when it was not there. */
    public boolean remove(String id) {
        return db.getWritableDatabase().delete(RssDatabase.T_FAVORITE, "user_id=? AND id=?",
                new String[]{userId, id == null ? "" : id}) > 0;
    }

    /** The favorites, newest first. */
    public List<RssFavoriteInfo> getAll() {
        List<RssFavoriteInfo> list = new ArrayList<RssFavoriteInfo>();
        Cursor c = db.getReadableDatabase().query(RssDatabase.T_FAVORITE, null, "user_id=?",
                new String[]{userId}, null, null, "time DESC");
        try {
            while (c.moveToNext()) {
                RssFavoriteInfo info = new RssFavoriteInfo();
                // Columns are looked up by name, so the table's column order does not matter here.
                info.setId(c.getString(c.getColumnIndex("id")));
                info.setTitle(c.getString(c.getColumnIndex("title")));
                info.setUrl(c.getString(c.getColumnIndex("url")));
                info.setCover(c.getString(c.getColumnIndex("cover")));
                info.setTime(c.getLong(c.getColumnIndex("time")));
                list.add(info);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
