package com.elnoren.mobile.shuxiangjinghu.group.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.mobile.shuxiangjinghu.database.DatabaseManager;

/**
 * The message tips of groups ({@link GroupMessageTable}): when a tip was last shown and whether
 * it is suppressed.
 */
public class GroupDao {
    private static GroupDao instance;
    private static final String WHERE = GroupMessageTable.GROUP_ID + "=? and " + GroupMessageTable.TIP_KEY + "=?";
    private final DatabaseManager db;

    private GroupDao(Context context) {
        db = DatabaseManager.getInstance(context);
    }

    public static synchronized GroupDao getInstance(Context context) {
        if (instance == null) {
            instance = new GroupDao(context.getApplicationContext());
        }
        return instance;
    }

    private SQLiteDatabase open() {
        SQLiteDatabase d = db.getWritableDatabase();
        SimpleTable.ensure(d, new GroupMessageTable(), GroupMessageTable.TABLE_NAME);
        return d;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    public GroupMessageTip queryTip(String groupId, String key) {
        Cursor c = open().query(GroupMessageTable.TABLE_NAME, null, WHERE, new String[]{orEmpty(groupId), orEmpty(key)},
                null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            GroupMessageTip tip = new GroupMessageTip();
            tip.setGroupId(c.getString(c.getColumnIndex(GroupMessageTable.GROUP_ID)));
            tip.setKey(c.getString(c.getColumnIndex(GroupMessageTable.TIP_KEY)));
            tip.setTipTime(c.getLong(c.getColumnIndex(GroupMessageTable.TIP_TIME)));
            tip.setSuppressTip(c.getInt(c.getColumnIndex(GroupMessageTable.SUPPRESS_TIP)));
            return tip;
        } finally {
            c.close();
        }
    }

    private int upsert(String groupId, String key, ContentValues values) {
        SQLiteDatabase d = open();
        int n = d.update(GroupMessageTable.TABLE_NAME, values, WHERE, new String[]{orEmpty(groupId), orEmpty(key)});
        if (n == 0) {
            values.put(GroupMessageTable.GROUP_ID, orEmpty(groupId));
            values.put(GroupMessageTable.TIP_KEY, orEmpty(key));
            n = d.insert(GroupMessageTable.TABLE_NAME, null, values) == -1 ? 0 : 1;
        }
        return n;
    }

    /** Rows written: 1, or 0 on failure. */
    public int updateTipTime(String groupId, String key, long time) {
        ContentValues v = new ContentValues();
        v.put(GroupMessageTable.TIP_TIME, time);
        return upsert(groupId, key, v);
    }

    /** Rows written: 1, or 0 on failure. */
    public int updateSuppressTip(String groupId, String key, int suppress) {
        ContentValues v = new ContentValues();
        v.put(GroupMessageTable.SUPPRESS_TIP, suppress);
        return upsert(groupId, key, v);
    }

    /** Drops the tips of a group (and those stored under its folder). */
    public int deleteGroup(String folderId, String groupId) {
        return open().delete(GroupMessageTable.TABLE_NAME, GroupMessageTable.GROUP_ID + "=? or "
                + GroupMessageTable.GROUP_ID + "=?", new String[]{orEmpty(groupId), orEmpty(folderId) + "_" + orEmpty(groupId)});
    }
}
