/*
 * Opens the SQLite file rss.db at schema version 1 through SQLiteOpenHelper and creates the five
 * subscription tables on first use; the table-name constants are what RssCollectionsManager and
 * other callers pass to their queries.
 */
package com.elnoren.mobile.shuxiangjinghu.rss.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The subscription database: the user's channels, the stored articles of each channel, the
 * cloud actions waiting to be sent, the users' settings and the favorites.
 */
public class RssDatabase extends SQLiteOpenHelper {

    public static final String T_COLLECTIONS = "rss_collections";
    public static final String T_SITE = "rss_site";
    public static final String T_HISTORY = "rss_action_history";
    public static final String T_CONFIG = "rss_user_config";
    public static final String T_FAVORITE = "rss_favorite";

    private static RssDatabase instance;

    /**
     * Shared instance on the application context, so all callers use one helper.
     */
    public static synchronized RssDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new RssDatabase(context.getApplicationContext());
        }
        return instance;
    }

    private RssDatabase(Context context) {
        super(context, "rss.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when rss.db does not exist yet, so changes here apply only when the
        // file is first created. No column in this table carries a key or constraint, so keeping
        // rows apart is left to the inserting code.
        db.execSQL("CREATE TABLE " + T_COLLECTIONS + " (site_id TEXT, site_name TEXT, logo_url TEXT,"
                + " img_url TEXT, cata_id TEXT, resource_type INTEGER, unit_id TEXT, owner TEXT,"
                + " sort_order INTEGER, insert_time INTEGER)");
        db.execSQL("CREATE TABLE " + T_SITE + " (channel_id TEXT, id TEXT, title TEXT,"
                + " description TEXT, link TEXT, cover TEXT, pub_date TEXT, author TEXT,"
                + " re_version TEXT, content TEXT, readers TEXT, insert_time INTEGER)");
        db.execSQL("CREATE TABLE " + T_HISTORY + " (id INTEGER, action INTEGER, uuid TEXT,"
                + " type INTEGER, school_id TEXT, owner TEXT, bookname TEXT, action_type INTEGER,"
                + " cata_id TEXT, dxid TEXT)");
        // Only this table has a primary key, allowing one settings row per user id.
        db.execSQL("CREATE TABLE " + T_CONFIG + " (user_id TEXT PRIMARY KEY, type INTEGER,"
                + " status INTEGER, collections_synced INTEGER, sync_count INTEGER)");
        db.execSQL("CREATE TABLE " + T_FAVORITE + " (user_id TEXT, id TEXT, title TEXT, url TEXT,"
                + " cover TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
