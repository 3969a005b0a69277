/*
 * Stores search history rows in one table of the shared database and creates that table lazily. A
 * single instance, built on the application context, serves all callers. Every public method goes
 * through open(), which fetches the writable database and creates the table if it is absent.
 * save() writes by insert-or-replace on the id column, so saving a known id rewrites its row, and
 * getAll() reads every row back sorted by time, newest first.
 */
package com.elnoren.mobile.shuxiangjinghu.group.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.mobile.shuxiangjinghu.database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The group search history: the keywords (or groups) searched, newest first.
 */
public class GroupHistoryDao {
    static final String TABLE_NAME = "groupSearchHistory";
    /**
     * Column names and types pair by index; id is the primary key that replace() in save() matches
     * on.
     */
    private static final SimpleTable TABLE = new SimpleTable(TABLE_NAME, new String[]{"id", "keyword", "time"},
            new String[]{" text", " text", " integer"}, new String[]{"id"});
    private static GroupHistoryDao instance;
    private final DatabaseManager db;

    private GroupHistoryDao(Context context) {
        db = DatabaseManager.getInstance(context);
    }

    public static synchronized GroupHistoryDao getInstance(Context context) {
        if (instance == null) {
            // Holding the application context keeps this process-wide instance from pinning the
            // calling activity.
            instance = new GroupHistoryDao(context.getApplicationContext());
        }
        return instance;
    }

    private SQLiteDatabase open() {
        SQLiteDatabase d = db.getWritableDatabase();
        SimpleTable.ensure(d, TABLE, TABLE_NAME);
        return d;
    }

    public List<GroupHistoryItem> getAll() {
        List<GroupHistoryItem> list = new ArrayList<GroupHistoryItem>();
        // No selection, so every row is returned, and "time desc" puts the latest search first.
        Cursor c = open().query(TABLE_NAME, null, null, null, null, null, "time desc");
        try {
            while (c.moveToNext()) {
                GroupHistoryItem item = new GroupHistoryItem();
                item.setId(c.getString(c.getColumnIndex("id")));
                item.setKeyword(c.getString(c.getColumnIndex("keyword")));
                item.setTime(c.getLong(c.getColumnIndex("time")));
                list.add(item);
            }
        } finally {
            // Closed in finally so a failed read does not leak the cursor.
            c.close();
        }
        return list;
    }

    /** Adds the item, or moves it to the top when it is there already. */
    public boolean save(GroupHistoryItem item) {
        ContentValues v = new ContentValues();
        // Without an id the keyword becomes the key, so searching "java" twice replaces the
        // earlier row instead of adding a second one; a null id with a null keyword ends up as the
        // empty key.
        String id = item.getId() != null ? item.getId() : item.getKeyword();
        v.put("id", id == null ? "" : id);
        v.put("keyword", item.getKeyword());
        // A non-positive time counts as unset and becomes the current clock; replace() returns -1
        // on failure, which maps to false.
        v.put("time", item.getTime() > 0 ? item.getTime() : System.currentTimeMillis());
        return open().replace(TABLE_NAME, null, v) != -1;
    }

    public int deleteAll() {
        return open().delete(TABLE_NAME, null, null);
    }
}
