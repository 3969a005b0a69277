/*
 * Reads and writes the settings row of each user in the shared database, through one instance
 * bound to the application context. getConfig maps the first row matching the user id onto an
 * RssUserConfig, or returns null. saveConfig writes all five columns with conflict replacement.
 * getUserConfig and saveUserConfig only forward to these two.
 */
package com.elnoren.mobile.shuxiangjinghu.rss.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.mobile.shuxiangjinghu.rss.RssUserConfig;
import com.elnoren.mobile.shuxiangjinghu.rss.dao.RssDatabase;

/**
 * The users' subscription settings (table rss_user_config): reading type and sync state.
 */
public class ReadStateStore {

    private static ReadStateStore instance;
    private final RssDatabase db;

    private ReadStateStore(Context context) {
        db = RssDatabase.getInstance(context);
    }

    public static synchronized ReadStateStore getInstance(Context context) {
        if (instance == null) {
            instance = new ReadStateStore(context.getApplicationContext());
        }
        return instance;
    }

    /** The user's settings, null when none were stored. */
    public RssUserConfig getConfig(String userId) {
        Cursor c = db.getReadableDatabase().query(RssDatabase.T_CONFIG, null, "user_id=?",
                new String[]{userId == null ? "" : userId}, null, null, null);
        try {
            // No row gives null, so callers must handle a user without stored settings.
            if (!c.moveToFirst()) {
                return null;
            }
            RssUserConfig config = new RssUserConfig();
            // Columns are read by name, so their order in the table does not matter.
            config.setUserId(c.getString(c.getColumnIndex("user_id")));
            config.setType(c.getInt(c.getColumnIndex("type")));
            config.setStatus(c.getInt(c.getColumnIndex("status")));
            config.setCollectionsSynced(c.getInt(c.getColumnIndex("collections_synced")));
            config.setSyncCount(c.getInt(c.getColumnIndex("sync_count")));
            return config;
        } finally {
            c.close();
        }
    }

    /** Stores the settings, replacing the user's earlier ones. */
    public void saveConfig(RssUserConfig config) {
        ContentValues values = new ContentValues();
        // A null user id is stored as the empty string, matching the lookup in getConfig.
        values.put("user_id", config.getUserId() == null ? "" : config.getUserId());
        values.put("type", config.getType());
        values.put("status", config.getStatus());
        values.put("collections_synced", config.getCollectionsSynced());
        values.put("sync_count", config.getSyncCount());
        // With CONFLICT_REPLACE, a row that clashes with an existing one on a unique key is
        // replaced rather than rejected. The returned row id is not passed on.
        db.getWritableDatabase().insertWithOnConflict(RssDatabase.T_CONFIG, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public RssUserConfig getUserConfig(String userId) {
        // Forwards to getConfig, so both names give the same result.
        return getConfig(userId);
    }

    public void saveUserConfig(RssUserConfig config) {
        // Forwards to saveConfig.
        saveConfig(config);
    }
}
