/*
 * Reads and writes rss_collections rows through the shared RssDatabase, keyed by site id, unit id
 * and owner. add gives a new row the next sort order, getCollections returns rows by sort order
 * then insert time, and updateOrder rewrites the orders in one transaction. getChannel converts a
 * row for callers that work with RssChannelInfo.
 */
package com.elnoren.mobile.shuxiangjinghu.rss.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelConverter;
import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelInfo;
import com.elnoren.mobile.shuxiangjinghu.rss.RssCollectionsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's subscribed channels (table rss_collections), per unit and user.
 */
public class RssCollectionsManager {

    private static RssCollectionsManager instance;

    protected final RssDatabase db;

    protected RssCollectionsManager(Context context) {
        db = RssDatabase.getInstance(context);
    }

    public static synchronized RssCollectionsManager getInstance(Context context) {
        if (instance == null) {
            // Built with the application context, so the singleton keeps no activity alive.
            instance = new RssCollectionsManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The key of one subscription. The table has no unique constraint on it, so query returns the
     * first matching row, while delete and update touch every matching row.
     */
    private static final String WHERE_ONE = "site_id=? AND unit_id=? AND owner=?";

    /**
     * Maps null to an empty string for both stored key columns and query arguments, so a null id
     * and an empty id match the same rows.
     */
    private static String nn(String s) {
        return s == null ? "" : s;
    }

    private ContentValues toValues(RssCollectionsInfo info) {
        ContentValues values = new ContentValues();
        values.put("site_id", nn(info.getSiteId()));
        values.put("site_name", info.getSiteName());
        values.put("logo_url", info.getLogoUrl());
        values.put("img_url", info.getImgUrl());
        values.put("cata_id", info.getCataId());
        values.put("resource_type", info.getResourceType());
        values.put("unit_id", nn(info.getUnitId()));
        values.put("owner", nn(info.getOwner()));
        values.put("sort_order", info.getOrder());
        // A time of 0 or less becomes now. update also goes through here, so updating from an info
        // with no time resets the row's insert time.
        values.put("insert_time", info.getInsertTime() > 0 ? info.getInsertTime()
                : System.currentTimeMillis());
        return values;
    }

    private RssCollectionsInfo fromCursor(Cursor c) {
        RssCollectionsInfo info = new RssCollectionsInfo();
        info.setSiteId(c.getString(c.getColumnIndex("site_id")));
        info.setSiteName(c.getString(c.getColumnIndex("site_name")));
        info.setLogoUrl(c.getString(c.getColumnIndex("logo_url")));
        info.setImgUrl(c.getString(c.getColumnIndex("img_url")));
        info.setCataId(c.getString(c.getColumnIndex("cata_id")));
        info.setResourceType(c.getInt(c.getColumnIndex("resource_type")));
        info.setUnitId(c.getString(c.getColumnIndex("unit_id")));
        info.setOwner(c.getString(c.getColumnIndex("owner")));
        info.setOrder(c.getInt(c.getColumnIndex("sort_order")));
        info.setInsertTime(c.getLong(c.getColumnIndex("insert_time")));
        return info;
    }

    /** The user's subscriptions in the unit, in their order, oldest first. */
    public List<RssCollectionsInfo> getCollections(String unitId, String owner) {
        List<RssCollectionsInfo> list = new ArrayList<RssCollectionsInfo>();
        // Sorted by sort_order, with insertion time breaking ties between equal orders.
        Cursor c = db.getReadableDatabase().query(RssDatabase.T_COLLECTIONS, null,
                "unit_id=? AND owner=?", new String[]{nn(unitId), nn(owner)}, null, null,
                "sort_order, insert_time");
        try {
            while (c.moveToNext()) {
                list.add(fromCursor(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** The stored subscription, null when the user has not subscribed to the channel. */
    public RssCollectionsInfo query(String siteId, String unitId, String owner) {
        Cursor c = db.getReadableDatabase().query(RssDatabase.T_COLLECTIONS, null, WHERE_ONE,
                new String[]{nn(siteId), nn(unitId), nn(owner)}, null, null, null);
        try {
            return c.moveToFirst() ? fromCursor(c) : null;
        } finally {
            c.close();
        }
    }

    /** The subscribed channel, null when the user has not subscribed to it. */
    public RssChannelInfo getChannel(String siteId, String unitId, String owner) {
        RssCollectionsInfo info = query(siteId, unitId, owner);
        if (info == null) {
            return null;
        }
        RssChannelInfo channel = RssChannelConverter.toChannelInfo(info);
        // The converted channel is marked with add state 2 before it is returned.
        channel.setAddState(2);
        return channel;
    }

    /**
     * exists and isSubscribed below give the same answer by delegating here.
     */
    public boolean contains(String siteId, String unitId, String owner) {
        return query(siteId, unitId, owner) != null;
    }

    public boolean exists(String siteId, String unitId, String owner) {
        return contains(siteId, unitId, owner);
    }

    public boolean isSubscribed(String siteId, String unitId, String owner) {
        return contains(siteId, unitId, owner);
    }

    /** Adds the subscription at the end of the user's list. */
    public boolean add(RssCollectionsInfo info) {
        SQLiteDatabase w = db.getWritableDatabase();
        // An order of 0 puts the row after the user's highest order, so stored orders 1 to 3 give
        // 4; a non-zero order is kept as given. No existing row is checked for here.
        if (info.getOrder() == 0) {
            Cursor c = w.rawQuery("SELECT MAX(sort_order) FROM " + RssDatabase.T_COLLECTIONS
                    + " WHERE unit_id=? AND owner=?", new String[]{nn(info.getUnitId()),
                    nn(info.getOwner())});
            try {
                if (c.moveToFirst()) {
                    info.setOrder(c.getInt(0) + 1);
                }
            } finally {
                c.close();
            }
        }
        return w.insert(RssDatabase.T_COLLECTIONS, null, toValues(info)) != -1;
    }

    public boolean insert(RssCollectionsInfo info) {
        return add(info);
    }

    /** Subscribes the user of the unit to the channel, unless already subscribed. */
    public boolean add(RssChannelInfo channel, String unitId, String owner) {
        // The channel's uuid serves as the site id, so a second add for the same user and unit
        // returns false without writing.
        if (contains(channel.getUuid(), unitId, owner)) {
            return false;
        }
        return add(RssChannelConverter.toCollectionsInfo(channel, unitId, owner));
    }

    /**
     * Returns the number of rows removed, 0 when there was no such subscription; removeChannel and
     * remove delegate here.
     */
    public int delete(String siteId, String unitId, String owner) {
        return db.getWritableDatabase().delete(RssDatabase.T_COLLECTIONS, WHERE_ONE,
                new String[]{nn(siteId), nn(unitId), nn(owner)});
    }

    public int removeChannel(String siteId, String unitId, String owner) {
        return delete(siteId, unitId, owner);
    }

    public void update(RssCollectionsInfo info) {
        // Matches on the key taken from info itself, so changing its site, unit or owner makes
        // this update other rows or none.
        db.getWritableDatabase().update(RssDatabase.T_COLLECTIONS, toValues(info), WHERE_ONE,
                new String[]{nn(info.getSiteId()), nn(info.getUnitId()), nn(info.getOwner())});
    }

    public int remove(String siteId, String unitId, String owner) {
        return delete(siteId, unitId, owner);
    }

    /** Stores the user's channels in the order of the site ids given. */
    public void updateOrder(List<String> siteIds, String unitId, String owner) {
        SQLiteDatabase w = db.getWritableDatabase();
        w.beginTransaction();
        try {
            for (int i = 0; i < siteIds.size(); i++) {
                ContentValues values = new ContentValues();
                // Orders start at 1 by list position, so [a, b, c] gives a 1, b 2, c 3; channels
                // missing from the list keep their old order.
                values.put("sort_order", i + 1);
                w.update(RssDatabase.T_COLLECTIONS, values, WHERE_ONE,
                        new String[]{nn(siteIds.get(i)), nn(unitId), nn(owner)});
            }
            // Without this mark endTransaction rolls every update back, so an exception midway
            // leaves the old order intact.
            w.setTransactionSuccessful();
        } finally {
            w.endTransaction();
        }
    }
}
