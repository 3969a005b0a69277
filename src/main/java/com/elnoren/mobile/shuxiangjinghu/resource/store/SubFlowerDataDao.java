/*
 * Singleton DAO over SubFlowerDataTable, with one row per user id, scope and resource key holding
 * praise, read, subscription and topic counts. save upserts a row by trying an update first and
 * inserting only when no row matched. find rebuilds a SubFlowerData from the matching row, and
 * listKeys returns the keys stored for a user and scope. Every access goes through db(), which
 * creates the table on first use. A null user, user id, scope or key is stored and matched as "".
 */
package com.elnoren.mobile.shuxiangjinghu.resource.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.core.database.DbUtils;
import com.elnoren.mobile.shuxiangjinghu.database.MainDao;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.SubFlowerData;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Caches friends' resource flower counts per user and scope (the request's first argument), so
 * the last known counts show when the server gives none.
 */
public class SubFlowerDataDao extends MainDao {

    /**
     * Created on the first getInstance call. The constructor keeps the application context, so the
     * instance holds no Activity.
     */
    private static SubFlowerDataDao instance;
    private final SubFlowerDataTable table = new SubFlowerDataTable();

    private static final String WHERE_SCOPE = SubFlowerDataTable.COL_USER_ID + "=? and "
            + SubFlowerDataTable.COL_SCOPE + "=?";
    /**
     * Placeholders are user id, scope and key, in that order. save and find pass their arguments
     * in the same order.
     */
    private static final String WHERE_ONE = WHERE_SCOPE + " and " + SubFlowerDataTable.COL_RES_KEY + "=?";

    private SubFlowerDataDao(Context context) {
        super(context.getApplicationContext());
    }

    /**
     * Synchronized so that two threads calling this for the first time still get one shared
     * instance.
     */
    public static synchronized SubFlowerDataDao getInstance(Context context) {
        if (instance == null) {
            instance = new SubFlowerDataDao(context);
        }
        return instance;
    }

    /**
     * Checks for the table on every call, so callers never need to create it themselves.
     */
    private synchronized SQLiteDatabase db() {
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        if (!DbUtils.tableExists(db, SubFlowerDataTable.TABLE_NAME)) {
            DbUtils.createTable(db, table, SubFlowerDataTable.TABLE_NAME);
        }
        return db;
    }

    private static String uid(UserInfo user) {
        return user == null || user.getId() == null ? "" : user.getId();
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public void save(UserInfo user, SubFlowerData data, String scope) {
        if (data == null) {
            return;
        }
        SQLiteDatabase db = db();
        // These arguments match the WHERE_ONE placeholders and the key columns written below.
        String[] args = {uid(user), orEmpty(scope), orEmpty(data.getKey())};
        ContentValues values = new ContentValues();
        values.put(SubFlowerDataTable.COL_USER_ID, uid(user));
        values.put(SubFlowerDataTable.COL_SCOPE, orEmpty(scope));
        values.put(SubFlowerDataTable.COL_RES_KEY, orEmpty(data.getKey()));
        values.put(SubFlowerDataTable.COL_PRAISE_COUNT, data.getPraiseCount());
        values.put(SubFlowerDataTable.COL_READ_COUNT, data.getReadCount());
        values.put(SubFlowerDataTable.COL_SUB_COUNT, data.getSubCount());
        values.put(SubFlowerDataTable.COL_TOPIC_COUNT, data.getTopicCount());
        // update returns the number of rows changed. Zero means no row exists for this user, scope
        // and key, so a new one is inserted.
        if (db.update(SubFlowerDataTable.TABLE_NAME, values, WHERE_ONE, args) == 0) {
            db.insert(SubFlowerDataTable.TABLE_NAME, null, values);
        }
    }

    /**
     * Returns null when no row matches. Only the key and the four counts are restored.
     */
    public SubFlowerData find(UserInfo user, String key, String scope) {
        Cursor c = db().query(SubFlowerDataTable.TABLE_NAME, null, WHERE_ONE, new String[] {uid(user), orEmpty(scope), orEmpty(key)},
                null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            SubFlowerData data = new SubFlowerData();
            // getColumnIndex finds these columns because the query passes null as the projection,
            // which selects all columns.
            data.setKey(c.getString(c.getColumnIndex(SubFlowerDataTable.COL_RES_KEY)));
            data.setPraiseCount(c.getInt(c.getColumnIndex(SubFlowerDataTable.COL_PRAISE_COUNT)));
            data.setReadCount(c.getInt(c.getColumnIndex(SubFlowerDataTable.COL_READ_COUNT)));
            data.setSubCount(c.getInt(c.getColumnIndex(SubFlowerDataTable.COL_SUB_COUNT)));
            data.setTopicCount(c.getInt(c.getColumnIndex(SubFlowerDataTable.COL_TOPIC_COUNT)));
            return data;
        } finally {
            // The cursor is closed on both the null and the data return paths.
            c.close();
        }
    }

    /** The keys cached for the user and scope, in the order they were first saved. */
    public List<String> listKeys(UserInfo user, String scope) {
        List<String> keys = new ArrayList<String>();
        Cursor c = db().query(SubFlowerDataTable.TABLE_NAME, new String[] {SubFlowerDataTable.COL_RES_KEY}, WHERE_SCOPE,
                new String[] {uid(user), orEmpty(scope)}, null, null, "rowid asc");
        try {
            while (c.moveToNext()) {
                // Index 0 is the key, the only column requested.
                keys.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return keys;
    }
}
