/*
 * Caches a user's resource list in tb_resource_cache, one row per user id, cataid and key, with
 * res_order giving each row's place. saveResources replaces the whole list in one transaction and
 * numbers it from 0, insert appends after the user's highest order, and getResources reads the
 * list back sorted by that order. Single rows are found, rewritten and removed by the triple in
 * WHERE_ONE. Null ids are stored and searched as "" throughout, so both sides agree.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.mobile.shuxiangjinghu.database.MainDao;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * The cached resource list of a user (or of a course view) in ResourceCacheTable, keyed by
 * cataid and key, in list order.
 */
public class ResourceDao extends MainDao {

    /**
     * Built lazily by the synchronized getInstance; the constructor is public, so separate
     * instances can also be made with new.
     */
    private static ResourceDao instance;

    private static final String WHERE_USER = ResourceCacheTable.COL_USER_ID + "=?";
    /**
     * Matches one cached row; the argument arrays below must give user id, cataid and key in this
     * order.
     */
    private static final String WHERE_ONE = WHERE_USER + " and " + ResourceCacheTable.COL_CATAID + "=? and "
            + ResourceCacheTable.COL_RES_KEY + "=?";

    public ResourceDao(Context context) {
        super(context.getApplicationContext());
    }

    public static synchronized ResourceDao getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceDao(context);
        }
        return instance;
    }

    private SQLiteDatabase db() {
        return databaseManager.getWritableDatabase();
    }

    private static String orEmpty(String value) {
        // SQL "=?" never matches NULL, so null ids are stored and searched as "" on both sides.
        return value == null ? "" : value;
    }

    private ContentValues toValues(String userId, Resource resource) {
        ContentValues values = new ContentValues();
        // userId is passed in rather than taken from the resource, so saveResources files the
        // whole list under one user whatever owners the resources carry.
        values.put(ResourceCacheTable.COL_USER_ID, orEmpty(userId));
        values.put(ResourceCacheTable.COL_CATAID, orEmpty(resource.getCataid()));
        values.put(ResourceCacheTable.COL_RES_KEY, orEmpty(resource.getKey()));
        values.put(ResourceCacheTable.COL_CATA_NAME, resource.getCataName());
        values.put(ResourceCacheTable.COL_CONTENT, resource.getContent());
        values.put(ResourceCacheTable.COL_RES_ORDER, resource.getOrder());
        values.put(ResourceCacheTable.COL_TOPSIGN, resource.getTopsign());
        return values;
    }

    /** The user's cached resources in list order. */
    public List<Resource> getResources(String userId) {
        List<Resource> list = new ArrayList<Resource>();
        Cursor c = db().query(ResourceCacheTable.TABLE_NAME, null, WHERE_USER, new String[] {orEmpty(userId)}, null, null,
                ResourceCacheTable.COL_RES_ORDER + " asc");
        try {
            while (c.moveToNext()) {
                Resource r = new Resource();
                // The user id column is read back as the resource's owner; unit id and cfid are
                // not cached, so they stay unset.
                r.setOwner(c.getString(c.getColumnIndex(ResourceCacheTable.COL_USER_ID)));
                r.setCataid(c.getString(c.getColumnIndex(ResourceCacheTable.COL_CATAID)));
                r.setKey(c.getString(c.getColumnIndex(ResourceCacheTable.COL_RES_KEY)));
                r.setCataName(c.getString(c.getColumnIndex(ResourceCacheTable.COL_CATA_NAME)));
                r.setContent(c.getString(c.getColumnIndex(ResourceCacheTable.COL_CONTENT)));
                r.setOrder(c.getInt(c.getColumnIndex(ResourceCacheTable.COL_RES_ORDER)));
                r.setTopsign(c.getInt(c.getColumnIndex(ResourceCacheTable.COL_TOPSIGN)));
                list.add(r);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public List<Resource> getResourceList(String userId) {
        return getResources(userId);
    }

    /** Replaces the user's cached list with the given one, numbered in list order. */
    public void saveResources(String userId, List<Resource> resources) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            // Deleting and inserting inside one transaction replaces the list as a whole: if any
            // step throws, endTransaction runs without setTransactionSuccessful and the old rows
            // come back.
            db.delete(ResourceCacheTable.TABLE_NAME, WHERE_USER, new String[] {orEmpty(userId)});
            for (int i = 0; i < resources.size(); i++) {
                Resource r = resources.get(i);
                // Overwrites each caller's Resource order with its list index, so [a, b, c] is
                // stored as 0, 1, 2 whatever orders they had.
                r.setOrder(i);
                // The insert result is not checked, so a row SQLite refuses is skipped without
                // aborting the save.
                db.insert(ResourceCacheTable.TABLE_NAME, null, toValues(userId, r));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Adds the resource at the end of its owner's list. */
    public boolean insert(Resource resource) {
        Cursor c = db().rawQuery("select max(" + ResourceCacheTable.COL_RES_ORDER + ") from "
                + ResourceCacheTable.TABLE_NAME + " where " + WHERE_USER, new String[] {orEmpty(resource.getOwner())});
        // Stays 0 when the owner has no rows, since max() then returns one NULL row.
        int order = 0;
        try {
            if (c.moveToFirst() && !c.isNull(0)) {
                // One past the owner's highest order, e.g. existing orders 0 to 4 give 5.
                order = c.getInt(0) + 1;
            }
        } finally {
            c.close();
        }
        resource.setOrder(order);
        // The owner field serves as the cache's user id here, the same column getResources fills
        // owner from.
        return db().insert(ResourceCacheTable.TABLE_NAME, null, toValues(resource.getOwner(), resource)) != -1;
    }

    public boolean exists(String userId, String cataid, String key) {
        Cursor c = db().rawQuery("select count(*) from " + ResourceCacheTable.TABLE_NAME + " where " + WHERE_ONE,
                new String[] {orEmpty(userId), orEmpty(cataid), orEmpty(key)});
        try {
            return c.moveToFirst() && c.getInt(0) > 0;
        } finally {
            c.close();
        }
    }

    public boolean delete(String userId, String cataid, String key) {
        return db().delete(ResourceCacheTable.TABLE_NAME, WHERE_ONE, new String[] {orEmpty(userId), orEmpty(cataid), orEmpty(key)}) > 0;
    }

    public boolean deleteResource(String userId, String cataid, String key) {
        return delete(userId, cataid, key);
    }

    /** Drops the user's cached list, so the next load asks the server. */
    public int clearFolder(String userId) {
        // Returns the number of rows removed, 0 when the user had none.
        return db().delete(ResourceCacheTable.TABLE_NAME, WHERE_USER, new String[] {orEmpty(userId)});
    }

    /** Rewrites the cached row of the resource (its owner, cataid and key). */
    public boolean updateResource(Resource resource) {
        ContentValues values = toValues(resource.getOwner(), resource);
        // Matches on the owner, cataid and key the resource holds now, so changing any of them
        // first makes this miss the old row and return false.
        return db().update(ResourceCacheTable.TABLE_NAME, values, WHERE_ONE,
                new String[] {orEmpty(resource.getOwner()), orEmpty(resource.getCataid()), orEmpty(resource.getKey())}) > 0;
    }

    public boolean removeCache(String userId, String cataid, String key) {
        return delete(userId, cataid, key);
    }
}
