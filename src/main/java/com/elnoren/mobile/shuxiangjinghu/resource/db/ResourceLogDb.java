/*
 * Keeps a per-user list of recently opened resources, one row per user, type (cataid) and key,
 * with the resource stored as JSON. Each access goes through db(), which creates the table if it
 * is missing, and every read goes through query and fromCursor with the same ORDER sort.
 * getNonTopMaxOrder and getTopMinOrder give the order number a caller sets before
 * insertResourceLog or updateLog, to place a log at the head of the unpinned part or the tail of
 * the pinned part. trimResourceLogs cuts a user's list to a length in that same sort, and several
 * public methods only pass on to another under a different name.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.mobile.shuxiangjinghu.database.MainDao;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.ResourceLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The resources a user opened recently (ResourceLogTable). Pinned logs (top sign 1) come first,
 * then the others; within each part a higher order number comes first.
 */
public class ResourceLogDb extends MainDao {

    /**
     * Created once by getInstance and kept for the life of the process.
     */
    private static ResourceLogDb instance;
    private final ResourceLogTable table = new ResourceLogTable();

    private static final String WHERE_USER = ResourceLogTable.COL_USER_ID + "=?";
    /**
     * Picks the log of one resource for one user.
     */
    private static final String WHERE_ONE = WHERE_USER + " and " + ResourceLogTable.COL_CATAID + "=? and "
            + ResourceLogTable.COL_RES_KEY + "=?";
    /**
     * Top sign descending puts 1 before 0, ties on order number fall back to the newest update
     * time. Example: a pinned log with order 2 and unpinned ones with 9 and 5 come out as 2, 9, 5.
     */
    private static final String ORDER = ResourceLogTable.COL_TOP_SIGN + " desc, " + ResourceLogTable.COL_ORDER_NUMBER
            + " desc, " + ResourceLogTable.COL_UPDATE_TIME + " desc";

    private ResourceLogDb(Context context) {
        // Keeps the application context, so the singleton does not hold on to an activity passed
        // in by the first caller.
        super(context.getApplicationContext());
    }

    public static synchronized ResourceLogDb getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceLogDb(context);
        }
        return instance;
    }

    private SQLiteDatabase db() {
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        // Runs on every call; ensure is synchronized, so concurrent first calls create the table
        // once.
        TableSupport.ensure(db, table);
        return db;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Reads the row at the cursor's current position; the caller moves the cursor.
     */
    private ResourceLog fromCursor(Cursor c) {
        ResourceLog log = new ResourceLog();
        log.setUserId(c.getString(c.getColumnIndex(ResourceLogTable.COL_USER_ID)));
        log.setCataid(c.getString(c.getColumnIndex(ResourceLogTable.COL_CATAID)));
        log.setKey(c.getString(c.getColumnIndex(ResourceLogTable.COL_RES_KEY)));
        log.setResourceJson(c.getString(c.getColumnIndex(ResourceLogTable.COL_RESOURCE_JSON)));
        log.setRecordCount(c.getInt(c.getColumnIndex(ResourceLogTable.COL_RECORD_COUNT)));
        log.setOrderNumber(c.getInt(c.getColumnIndex(ResourceLogTable.COL_ORDER_NUMBER)));
        log.setTopSign(c.getInt(c.getColumnIndex(ResourceLogTable.COL_TOP_SIGN)));
        log.setUpdateTime(c.getLong(c.getColumnIndex(ResourceLogTable.COL_UPDATE_TIME)));
        return log;
    }

    private List<ResourceLog> query(String selection, String[] args, String limit) {
        List<ResourceLog> logs = new ArrayList<ResourceLog>();
        // A null limit returns every matching row.
        Cursor c = db().query(ResourceLogTable.TABLE_NAME, null, selection, args, null, null, ORDER, limit);
        try {
            while (c.moveToNext()) {
                logs.add(fromCursor(c));
            }
        } finally {
            c.close();
        }
        return logs;
    }

    /**
     * Reads the first column of the first row. max or min over no matching rows still returns one
     * row holding NULL, which the isNull check turns into defaultValue.
     */
    private int intQuery(String sql, String[] args, int defaultValue) {
        Cursor c = db().rawQuery(sql, args);
        try {
            if (c.moveToFirst() && !c.isNull(0)) {
                return c.getInt(0);
            }
            return defaultValue;
        } finally {
            c.close();
        }
    }

    public boolean insertResourceLog(ResourceLog log) {
        ContentValues values = new ContentValues();
        values.put(ResourceLogTable.COL_USER_ID, orEmpty(log.getUserId()));
        values.put(ResourceLogTable.COL_CATAID, orEmpty(log.getCataid()));
        values.put(ResourceLogTable.COL_RES_KEY, orEmpty(log.getKey()));
        values.put(ResourceLogTable.COL_RESOURCE_JSON, log.getResourceJson());
        values.put(ResourceLogTable.COL_RECORD_COUNT, log.getRecordCount());
        values.put(ResourceLogTable.COL_ORDER_NUMBER, log.getOrderNumber());
        values.put(ResourceLogTable.COL_TOP_SIGN, log.getTopSign());
        // An update time of 0 or less is replaced by the current time in milliseconds.
        values.put(ResourceLogTable.COL_UPDATE_TIME, log.getUpdateTime() > 0 ? log.getUpdateTime() : System.currentTimeMillis());
        // Adds a row without looking for an existing one with the same user, type and key; insert
        // returns -1 on failure, which becomes false.
        return db().insert(ResourceLogTable.TABLE_NAME, null, values) != -1;
    }

    /** Rewrites the stored log of the same resource. */
    public boolean updateLog(ResourceLog log) {
        ContentValues values = new ContentValues();
        values.put(ResourceLogTable.COL_RESOURCE_JSON, log.getResourceJson());
        values.put(ResourceLogTable.COL_RECORD_COUNT, log.getRecordCount());
        values.put(ResourceLogTable.COL_ORDER_NUMBER, log.getOrderNumber());
        values.put(ResourceLogTable.COL_TOP_SIGN, log.getTopSign());
        values.put(ResourceLogTable.COL_UPDATE_TIME, log.getUpdateTime() > 0 ? log.getUpdateTime() : System.currentTimeMillis());
        // User, type and key only select the row and are not rewritten; false when no row matched,
        // and then nothing is added.
        return db().update(ResourceLogTable.TABLE_NAME, values, WHERE_ONE,
                new String[] {orEmpty(log.getUserId()), orEmpty(log.getCataid()), orEmpty(log.getKey())}) > 0;
    }

    public ResourceLog getResourceLog(String userId, String cataid, String key) {
        // With several matches the first in ORDER is returned; null when none match.
        List<ResourceLog> logs = query(WHERE_ONE, new String[] {orEmpty(userId), orEmpty(cataid), orEmpty(key)}, "1");
        return logs.isEmpty() ? null : logs.get(0);
    }

    public ResourceLog getLog(String userId, String cataid, String key) {
        return getResourceLog(userId, cataid, key);
    }

    public List<ResourceLog> getLogs(String userId) {
        return query(WHERE_USER, new String[] {orEmpty(userId)}, null);
    }

    public List<ResourceLog> queryByUser(String userId) {
        return getLogs(userId);
    }

    public List<ResourceLog> getRecentLogs(String userId, int count) {
        // The count is passed as the SQL limit, so at most count logs come back in ORDER.
        return query(WHERE_USER, new String[] {orEmpty(userId)}, String.valueOf(count));
    }

    /** The order number that puts an unpinned log first among the unpinned ones. */
    public int getNonTopMaxOrder(String userId) {
        // Example: unpinned order numbers 4 and 7 give 8; with no unpinned log the default 0 gives
        // 1.
        return intQuery("select max(" + ResourceLogTable.COL_ORDER_NUMBER + ") from " + ResourceLogTable.TABLE_NAME
                + " where " + WHERE_USER + " and " + ResourceLogTable.COL_TOP_SIGN + "=0", new String[] {orEmpty(userId)}, 0) + 1;
    }

    /** The order number that puts a newly pinned log last among the pinned ones. */
    public int getTopMinOrder(String userId) {
        // Example: pinned order numbers 5 and 3 give 2; with no pinned log the default 1 gives 0.
        // Each new pin goes one lower, so values can fall below zero.
        return intQuery("select min(" + ResourceLogTable.COL_ORDER_NUMBER + ") from " + ResourceLogTable.TABLE_NAME
                + " where " + WHERE_USER + " and " + ResourceLogTable.COL_TOP_SIGN + "=1", new String[] {orEmpty(userId)}, 1) - 1;
    }

    public boolean deleteResourceLog(String userId, String cataid, String key) {
        // Every row matching the user, type and key is removed; true when any was.
        return db().delete(ResourceLogTable.TABLE_NAME, WHERE_ONE, new String[] {orEmpty(userId), orEmpty(cataid), orEmpty(key)}) > 0;
    }

    public boolean delete(String userId, String cataid, String key) {
        return deleteResourceLog(userId, cataid, key);
    }

    public boolean deleteLog(String userId, String cataid, String key) {
        return deleteResourceLog(userId, cataid, key);
    }

    public boolean deleteRecord(String userId, String cataid, String key) {
        return deleteResourceLog(userId, cataid, key);
    }

    public int clearAll(String userId) {
        // Returns how many of the user's logs were removed.
        return db().delete(ResourceLogTable.TABLE_NAME, WHERE_USER, new String[] {orEmpty(userId)});
    }

    public int clearLogs(String userId) {
        return clearAll(userId);
    }

    /** Keeps the first max logs of the user in list order and deletes the rest. */
    public void trimResourceLogs(String userId, int max) {
        // getLogs returns ORDER, so the logs kept are the pinned ones first, then the highest
        // order numbers.
        List<ResourceLog> logs = getLogs(userId);
        // A negative max counts as 0 and deletes every log. Example: seven logs and max 5 delete
        // the sixth and seventh.
        for (int i = Math.max(max, 0); i < logs.size(); i++) {
            ResourceLog log = logs.get(i);
            deleteResourceLog(userId, log.getCataid(), log.getKey());
        }
    }

    public void trimLogs(String userId, int max) {
        trimResourceLogs(userId, max);
    }

    /** Deletes the user's logs but the first keep ones; 0 deletes them all. */
    public void deleteAll(String userId, int keep) {
        // A negative keep acts like 0.
        trimResourceLogs(userId, keep);
    }
}
