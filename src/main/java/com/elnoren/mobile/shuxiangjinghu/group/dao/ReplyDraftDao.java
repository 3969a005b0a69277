/*
 * Reads and writes reply drafts in a per-user table named by GroupTopicReplyTable.tableFor. One
 * instance is cached for each uid. Every call first runs open(), which creates that user's table
 * when it is absent. Drafts are keyed by draftKey, so saveDraft overwrites the earlier draft for
 * the same key and deleteDraft removes it.
 */
package com.elnoren.mobile.shuxiangjinghu.group.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.mobile.shuxiangjinghu.database.DatabaseManager;

import java.util.HashMap;
import java.util.Map;

/**
 * One user's reply drafts ({@link GroupTopicReplyTable}). A draft comes back as a map with the
 * keys "replyContent", "atTo" and "images" (a JSON array of image paths or URLs).
 */
public class ReplyDraftDao {
    /**
     * Cache of instances by uid, read and filled only inside the synchronized getInstance.
     */
    private static final Map<String, ReplyDraftDao> instances = new HashMap<String, ReplyDraftDao>();
    private static final String WHERE = GroupTopicReplyTable.DRAFT_KEY + "=?";
    private final DatabaseManager db;
    private final String table;

    private ReplyDraftDao(Context context, String uid) {
        db = DatabaseManager.getInstance(context);
        // A uid such as "u-1" maps to the table "groupTopicReplyu_1"; the empty uid gives the bare
        // prefix.
        table = GroupTopicReplyTable.tableFor(uid);
    }

    public static synchronized ReplyDraftDao getInstance(Context context, String uid) {
        // A null uid shares the instance, and so the table, of the empty uid.
        String key = uid == null ? "" : uid;
        ReplyDraftDao dao = instances.get(key);
        if (dao == null) {
            dao = new ReplyDraftDao(context.getApplicationContext(), key);
            instances.put(key, dao);
        }
        return dao;
    }

    private SQLiteDatabase open() {
        SQLiteDatabase d = db.getWritableDatabase();
        // The schema comes from GroupTopicReplyTable, but the table is created under this user's
        // name.
        SimpleTable.ensure(d, new GroupTopicReplyTable(), table);
        return d;
    }

    public Map<String, String> getDraft(String key) {
        Cursor c = open().query(table, null, WHERE, new String[]{key == null ? "" : key}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                // Returns null, not an empty map, when no draft is stored for the key.
                return null;
            }
            Map<String, String> draft = new HashMap<String, String>();
            draft.put("replyContent", c.getString(c.getColumnIndex(GroupTopicReplyTable.REPLY_CONTENT)));
            draft.put("atTo", c.getString(c.getColumnIndex(GroupTopicReplyTable.AT_TO)));
            draft.put("images", c.getString(c.getColumnIndex(GroupTopicReplyTable.IMAGES)));
            return draft;
        } finally {
            c.close();
        }
    }

    public boolean saveDraft(String key, String content, String atTo, String images) {
        ContentValues v = new ContentValues();
        v.put(GroupTopicReplyTable.DRAFT_KEY, key == null ? "" : key);
        v.put(GroupTopicReplyTable.REPLY_CONTENT, content);
        v.put(GroupTopicReplyTable.AT_TO, atTo);
        v.put(GroupTopicReplyTable.IMAGES, images);
        v.put(GroupTopicReplyTable.UPDATE_TIME, System.currentTimeMillis());
        // replace() inserts or overwrites the row for this draftKey and refreshes updateTime; -1
        // means the write failed.
        return open().replace(table, null, v) != -1;
    }

    public int deleteDraft(String key) {
        // Returns the number of rows removed, 0 when no draft had this key.
        return open().delete(table, WHERE, new String[]{key == null ? "" : key});
    }
}
