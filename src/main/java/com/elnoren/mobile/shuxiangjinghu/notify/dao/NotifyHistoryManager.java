/*
 * Stores the notice receivers each user picked in a SQLite table reached through DatabaseManager.
 * saveHistory upserts on the (userId, targetType, keyword) primary key, deleteHistory removes a
 * single key, and queryHistory returns the user's twenty newest rows. Each method first calls
 * open, which creates the table if it is missing, so no separate setup call is needed.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.mobile.shuxiangjinghu.database.DatabaseManager;
import com.elnoren.mobile.shuxiangjinghu.notify.NotifyHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * The receivers a user chose for earlier notices, one row per user, target type and key, newest
 * first. Each row keeps the receiver as JSON.
 */
public class NotifyHistoryManager {
    static final String TABLE_NAME = "notifyHistory";
    /**
     * Caps what queryHistory returns. Older rows stay in the table and are only skipped: with 25
     * rows saved, the newest 20 come back.
     */
    private static final int MAX_COUNT = 20;
    private final DatabaseManager db;

    public NotifyHistoryManager(Context context) {
        db = DatabaseManager.getInstance(context);
    }

    private SQLiteDatabase open() {
        SQLiteDatabase d = db.getWritableDatabase();
        // This runs on every call, which ensures the table exists before any write, delete or
        // query.
        d.execSQL("create table if not exists " + TABLE_NAME
                + " (userId text, targetType integer, keyword text, json text, updateTime integer,"
                + " primary key (userId, targetType, keyword))");
        return d;
    }

    /**
     * A null userId or keyword is stored and matched as "", so save, delete and query use the same
     * key. A SQL "=?" comparison would never match NULL.
     */
    private static String nn(String s) {
        return s == null ? "" : s;
    }

    /**
     * Saves a receiver, or moves it to the top when it is already there.
     */
    public boolean saveHistory(NotifyHistory history) {
        ContentValues v = new ContentValues();
        v.put("userId", nn(history.getUserId()));
        v.put("targetType", history.getTargetType());
        v.put("keyword", nn(history.getKeyword()));
        v.put("json", history.getJson());
        // A missing time (zero or less) is replaced by the current time, which puts the row first
        // in queryHistory.
        v.put("updateTime", history.getUpdateTime() > 0 ? history.getUpdateTime() : System.currentTimeMillis());
        // replace deletes any row with the same primary key before inserting, so choosing a
        // receiver again moves it to the top instead of duplicating it. The call returns -1 on
        // failure.
        return open().replace(TABLE_NAME, null, v) != -1;
    }

    public int deleteHistory(String userId, int targetType, String keyword) {
        // Returns the number of rows removed, which the primary key keeps at 0 or 1.
        return open().delete(TABLE_NAME, "userId=? and targetType=? and keyword=?",
                new String[]{nn(userId), String.valueOf(targetType), nn(keyword)});
    }

    /**
     * The user's receivers, newest first, at most twenty.
     */
    public List<NotifyHistory> queryHistory(String userId) {
        List<NotifyHistory> list = new ArrayList<NotifyHistory>();
        // Limit "20" and ordering by updateTime descending give the newest rows first. Rows that
        // share a time come back in no fixed order among themselves.
        Cursor c = open().query(TABLE_NAME, null, "userId=?", new String[]{nn(userId)}, null, null,
                "updateTime desc", String.valueOf(MAX_COUNT));
        try {
            while (c.moveToNext()) {
                NotifyHistory h = new NotifyHistory();
                h.setUserId(c.getString(c.getColumnIndex("userId")));
                h.setTargetType(c.getInt(c.getColumnIndex("targetType")));
                h.setKeyword(c.getString(c.getColumnIndex("keyword")));
                h.setJson(c.getString(c.getColumnIndex("json")));
                h.setUpdateTime(c.getLong(c.getColumnIndex("updateTime")));
                list.add(h);
            }
        } finally {
            // The cursor is closed in finally, so a failing read does not leak it.
            c.close();
        }
        return list;
    }
}
