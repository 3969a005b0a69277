/*
 * Keeps at most one unsent reply per user and group in a shared table and creates the table on
 * first access through open(). insert() writes by insert-or-replace on the (uid, groupId) key,
 * query() reads that row back into a TopicReplyCache, and delete() drops it. A null uid or groupId
 * is stored and looked up as the empty string, so reads find what writes stored. This DAO is not
 * cached per user; each instance just looks up the shared DatabaseManager.
 */
package com.elnoren.mobile.shuxiangjinghu.group.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.mobile.shuxiangjinghu.database.DatabaseManager;
import com.elnoren.mobile.shuxiangjinghu.group.TopicReplyCache;

/**
 * The reply a user was writing in a group when they left the editor: one row per user and
 * group, with the topic and the reply it answers.
 */
public class TopicReplyCacheDao {
    static final String TABLE_NAME = "topicReplyCache";
    /**
     * Types pair with columns by index: topicId and parentId are declared integer, and the other
     * columns text.
     */
    private static final SimpleTable TABLE = new SimpleTable(TABLE_NAME,
            new String[]{"uid", "groupId", "topicId", "parentId", "parentName", "content", "images", "atTo"},
            new String[]{" text", " text", " integer", " integer", " text", " text", " text", " text"},
            new String[]{"uid", "groupId"});
    /**
     * query and delete share this clause, so both match on the same key.
     */
    private static final String WHERE = "uid=? and groupId=?";
    private final DatabaseManager db;

    public TopicReplyCacheDao(Context context) {
        db = DatabaseManager.getInstance(context);
    }

    private SQLiteDatabase open() {
        SQLiteDatabase d = db.getWritableDatabase();
        SimpleTable.ensure(d, TABLE, TABLE_NAME);
        return d;
    }

    /**
     * Used for both writes and lookups, so a null key always maps to the same row.
     */
    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    public TopicReplyCache query(String uid, String groupId) {
        Cursor c = open().query(TABLE_NAME, null, WHERE, new String[]{orEmpty(uid), orEmpty(groupId)}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                // No cached reply exists for this user and group.
                return null;
            }
            TopicReplyCache cache = new TopicReplyCache();
            cache.setUid(c.getString(c.getColumnIndex("uid")));
            cache.setGroupId(c.getString(c.getColumnIndex("groupId")));
            cache.setTopicId(c.getInt(c.getColumnIndex("topicId")));
            cache.setParentId(c.getInt(c.getColumnIndex("parentId")));
            cache.setParentName(c.getString(c.getColumnIndex("parentName")));
            cache.setContent(c.getString(c.getColumnIndex("content")));
            cache.setImages(c.getString(c.getColumnIndex("images")));
            cache.setAtTo(c.getString(c.getColumnIndex("atTo")));
            return cache;
        } finally {
            c.close();
        }
    }

    public TopicReplyCache getCache(String uid, String groupId) {
        // Gives the same result as query.
        return query(uid, groupId);
    }

    public boolean insert(TopicReplyCache cache) {
        ContentValues v = new ContentValues();
        v.put("uid", orEmpty(cache.getUid()));
        v.put("groupId", orEmpty(cache.getGroupId()));
        v.put("topicId", cache.getTopicId());
        v.put("parentId", cache.getParentId());
        v.put("parentName", cache.getParentName());
        v.put("content", cache.getContent());
        v.put("images", cache.getImages());
        v.put("atTo", cache.getAtTo());
        // A second insert for the same uid and groupId replaces the first, which keeps one row per
        // pair; false when the write fails.
        return open().replace(TABLE_NAME, null, v) != -1;
    }

    public int delete(String uid, String groupId) {
        return open().delete(TABLE_NAME, WHERE, new String[]{orEmpty(uid), orEmpty(groupId)});
    }
}
