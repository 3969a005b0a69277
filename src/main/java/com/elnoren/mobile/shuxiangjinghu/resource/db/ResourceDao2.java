/*
 * Stores a user's resources in ResourceTable, one row per owner, unit id, key and cataid, and
 * reads them back as Resource lists sorted by res_order. toValues and fromCursor map a Resource to
 * and from a row, and every read goes through query or intQuery. Folders are rows of cataid
 * CATA_FOLDER whose key is the folder id written as text, and other rows point to their folder
 * through the cfid column, which clearFolder, deleteFolder and the folder queries rely on. Many
 * public methods only forward to another under a different name, and null ids are stored and
 * searched as "" throughout.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.mobile.shuxiangjinghu.database.MainDao;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's resources in ResourceTable, per owner and unit. A folder is a resource of cataid
 * 100000017 whose key is its folder id (cfid); the resources inside a folder carry that cfid.
 * Lists are ordered by res_order. Folder ids -1, -2 and -3 hold the album, campus and service
 * resources.
 */
public class ResourceDao2 extends MainDao {

    /**
     * Stored as text in the cataid column; deleteFolder and queryServiceResources select folder
     * rows by it.
     */
    public static final String CATA_FOLDER = "100000017";

    /**
     * Made lazily by the synchronized getInstance; the private constructor allows no other
     * instance.
     */
    private static ResourceDao2 instance;

    private static final String WHERE_OWNER = ResourceTable.COL_OWNER + "=? and " + ResourceTable.COL_UNIT_ID + "=?";
    /**
     * Argument arrays for this clause must give owner, unit id, key and then cataid; swapping key
     * and cataid silently matches nothing.
     */
    private static final String WHERE_ONE = WHERE_OWNER + " and " + ResourceTable.COL_RES_KEY + "=? and "
            + ResourceTable.COL_CATAID + "=?";
    /**
     * Shared by every list query, so lists always come back in ascending res_order.
     */
    private static final String ORDER = ResourceTable.COL_RES_ORDER + " asc";

    private ResourceDao2(Context context) {
        super(context.getApplicationContext());
    }

    public static synchronized ResourceDao2 getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceDao2(context);
        }
        return instance;
    }

    private SQLiteDatabase db() {
        return databaseManager.getWritableDatabase();
    }

    private static String orEmpty(String value) {
        // SQL "=?" never matches NULL, so null ids are written and searched as "" on both sides.
        return value == null ? "" : value;
    }

    private ContentValues toValues(Resource resource) {
        ContentValues values = new ContentValues();
        values.put(ResourceTable.COL_OWNER, orEmpty(resource.getOwner()));
        values.put(ResourceTable.COL_UNIT_ID, orEmpty(resource.getUnitId()));
        values.put(ResourceTable.COL_ID, resource.getId());
        values.put(ResourceTable.COL_CATAID, orEmpty(resource.getCataid()));
        values.put(ResourceTable.COL_CATA_NAME, resource.getCataName());
        values.put(ResourceTable.COL_RES_KEY, orEmpty(resource.getKey()));
        values.put(ResourceTable.COL_CONTENT, resource.getContent());
        // The synced column is not among these values, so insert does not set it and update never
        // changes it; only markSynced writes it.
        values.put(ResourceTable.COL_CFID, resource.getCfid());
        values.put(ResourceTable.COL_RES_ORDER, resource.getOrder());
        values.put(ResourceTable.COL_TOPSIGN, resource.getTopsign());
        values.put(ResourceTable.COL_PRAISE_CNT, resource.getPraiseCnt());
        values.put(ResourceTable.COL_SUBSCRIBER_CNT, resource.getSubscriberCnt());
        return values;
    }

    private Resource fromCursor(Cursor c) {
        Resource r = new Resource();
        r.setOwner(c.getString(c.getColumnIndex(ResourceTable.COL_OWNER)));
        r.setUnitId(c.getString(c.getColumnIndex(ResourceTable.COL_UNIT_ID)));
        r.setId(c.getString(c.getColumnIndex(ResourceTable.COL_ID)));
        r.setCataid(c.getString(c.getColumnIndex(ResourceTable.COL_CATAID)));
        r.setCataName(c.getString(c.getColumnIndex(ResourceTable.COL_CATA_NAME)));
        r.setKey(c.getString(c.getColumnIndex(ResourceTable.COL_RES_KEY)));
        r.setContent(c.getString(c.getColumnIndex(ResourceTable.COL_CONTENT)));
        // cfid is read as a long, matching the long folder ids that clearFolder and the folder
        // queries take.
        r.setCfid(c.getLong(c.getColumnIndex(ResourceTable.COL_CFID)));
        r.setOrder(c.getInt(c.getColumnIndex(ResourceTable.COL_RES_ORDER)));
        r.setTopsign(c.getInt(c.getColumnIndex(ResourceTable.COL_TOPSIGN)));
        r.setPraiseCnt(c.getInt(c.getColumnIndex(ResourceTable.COL_PRAISE_CNT)));
        r.setSubscriberCnt(c.getInt(c.getColumnIndex(ResourceTable.COL_SUBSCRIBER_CNT)));
        return r;
    }

    private List<Resource> query(String selection, String[] args) {
        List<Resource> list = new ArrayList<Resource>();
        // Callers pass a WHERE clause with ? marks and an args array in the same order; the cursor
        // is closed in finally even if fromCursor throws.
        Cursor c = db().query(ResourceTable.TABLE_NAME, null, selection, args, null, null, ORDER);
        try {
            while (c.moveToNext()) {
                list.add(fromCursor(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    private int intQuery(String sql, String[] args, int defaultValue) {
        Cursor c = db().rawQuery(sql, args);
        try {
            // Aggregates such as max() return one row holding NULL when nothing matches, so that
            // case falls back to defaultValue, e.g. getMaxOrder gets 0 on an empty table.
            if (c.moveToFirst() && !c.isNull(0)) {
                return c.getInt(0);
            }
            return defaultValue;
        } finally {
            c.close();
        }
    }

    // ---- insert and update ----

    public boolean insert(Resource resource) {
        if (resource == null) {
            // Null is refused with false instead of throwing; a SQLite failure also gives false
            // through the -1 check.
            return false;
        }
        return db().insert(ResourceTable.TABLE_NAME, null, toValues(resource)) != -1;
    }

    public boolean insertResource(Resource resource) {
        return insert(resource);
    }

    public boolean add(Resource resource) {
        return insert(resource);
    }

    public void insertResources(List<Resource> resources) {
        SQLiteDatabase db = db();
        // One transaction around all inserts; the result of each insert is not checked, so a null
        // or refused resource is skipped while the rest still commit.
        db.beginTransaction();
        try {
            for (Resource r : resources) {
                insert(r);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Updates the stored row of the resource, or inserts it where there is none. */
    public boolean saveResource(Resource resource) {
        if (resource == null) {
            return false;
        }
        // Chooses update or insert by the same owner, unit, key and cataid that update matches on,
        // so an existing row is rewritten rather than duplicated.
        if (exists(resource.getOwner(), resource.getUnitId(), resource.getKey(), resource.getCataid())) {
            return update(resource);
        }
        return insert(resource);
    }

    public boolean update(Resource resource) {
        if (resource == null) {
            return false;
        }
        // Rewrites every column toValues produces, order and counts included, on the rows matching
        // the four ids.
        return db().update(ResourceTable.TABLE_NAME, toValues(resource), WHERE_ONE,
                new String[] {orEmpty(resource.getOwner()), orEmpty(resource.getUnitId()), orEmpty(resource.getKey()),
                        orEmpty(resource.getCataid())}) > 0;
    }

    public boolean updateResource(Resource resource) {
        return update(resource);
    }

    public boolean updateTopSign(Resource resource) {
        ContentValues values = new ContentValues();
        // Writes only topsign and order, leaving content and counts as stored.
        values.put(ResourceTable.COL_TOPSIGN, resource.getTopsign());
        values.put(ResourceTable.COL_RES_ORDER, resource.getOrder());
        return db().update(ResourceTable.TABLE_NAME, values, WHERE_ONE,
                new String[] {orEmpty(resource.getOwner()), orEmpty(resource.getUnitId()), orEmpty(resource.getKey()),
                        orEmpty(resource.getCataid())}) > 0;
    }

    public boolean updateOrder(Resource resource, int order) {
        ContentValues values = new ContentValues();
        values.put(ResourceTable.COL_RES_ORDER, order);
        // Stores the given order without changing the order field of the Resource passed in.
        boolean done = db().update(ResourceTable.TABLE_NAME, values, WHERE_ONE,
                new String[] {orEmpty(resource.getOwner()), orEmpty(resource.getUnitId()), orEmpty(resource.getKey()),
                        orEmpty(resource.getCataid())}) > 0;
        return done;
    }

    public boolean saveOrder(Resource resource, int order) {
        return updateOrder(resource, order);
    }

    public boolean markSynced(String owner, String unitId, String key, String cataid) {
        ContentValues values = new ContentValues();
        // Flags the matching row as synced; true only if a row matched.
        values.put(ResourceTable.COL_SYNCED, 1);
        return db().update(ResourceTable.TABLE_NAME, values, WHERE_ONE,
                new String[] {orEmpty(owner), orEmpty(unitId), orEmpty(key), orEmpty(cataid)}) > 0;
    }

    // ---- delete ----

    public boolean delete(String owner, String unitId, String key, String cataid) {
        // True when at least one row was removed; deleteByKey, deleteResource, remove and
        // removeResource all forward here.
        return db().delete(ResourceTable.TABLE_NAME, WHERE_ONE, new String[] {orEmpty(owner), orEmpty(unitId), orEmpty(key), orEmpty(cataid)}) > 0;
    }

    public boolean deleteByKey(String owner, String unitId, String key, String cataid) {
        return delete(owner, unitId, key, cataid);
    }

    public boolean deleteResource(String owner, String unitId, String key, String cataid) {
        return delete(owner, unitId, key, cataid);
    }

    public boolean remove(String owner, String unitId, String key, String cataid) {
        return delete(owner, unitId, key, cataid);
    }

    public boolean removeResource(String owner, String unitId, String key, String cataid) {
        return delete(owner, unitId, key, cataid);
    }

    public void deleteResources(String owner, String unitId) {
        // Removes all of the owner's rows in this unit, folders and contents alike; the row count
        // is discarded.
        db().delete(ResourceTable.TABLE_NAME, WHERE_OWNER, new String[] {orEmpty(owner), orEmpty(unitId)});
    }

    /** Removes the resources inside the folder. */
    public int clearFolder(String owner, String unitId, long cfid) {
        // Deletes the rows whose cfid column equals this folder id; the folder's own row, keyed by
        // the id, is left in place.
        return db().delete(ResourceTable.TABLE_NAME, WHERE_OWNER + " and " + ResourceTable.COL_CFID + "=?",
                new String[] {orEmpty(owner), orEmpty(unitId), String.valueOf(cfid)});
    }

    /** Removes the folder entry and the resources inside it. */
    public int deleteFolder(String owner, String unitId, long cfid) {
        // Contents go first, then the folder row found by its id as key and cataid CATA_FOLDER;
        // e.g. folder 42 holding three resources returns 3 + 1 = 4. Only one level is removed:
        // rows inside a sub-folder keep their cfid.
        int n = clearFolder(owner, unitId, cfid);
        if (delete(owner, unitId, String.valueOf(cfid), CATA_FOLDER)) {
            n++;
        }
        return n;
    }

    // ---- queries ----

    public boolean exists(String owner, String unitId, String key, String cataid) {
        // count(*) gives one row; true when at least one row has all four ids. The aliases below,
        // isSubscribed included, ask exactly this.
        return intQuery("select count(*) from " + ResourceTable.TABLE_NAME + " where " + WHERE_ONE,
                new String[] {orEmpty(owner), orEmpty(unitId), orEmpty(key), orEmpty(cataid)}, 0) > 0;
    }

    public boolean existsResource(String owner, String unitId, String key, String cataid) {
        return exists(owner, unitId, key, cataid);
    }

    public boolean isExist(String owner, String unitId, String key, String cataid) {
        return exists(owner, unitId, key, cataid);
    }

    public boolean hasResource(String owner, String unitId, String key, String cataid) {
        return exists(owner, unitId, key, cataid);
    }

    public boolean isSubscribed(String owner, String unitId, String key, String cataid) {
        return exists(owner, unitId, key, cataid);
    }

    public Resource getResource(String owner, String unitId, String key, String cataid) {
        List<Resource> list = query(WHERE_ONE, new String[] {orEmpty(owner), orEmpty(unitId), orEmpty(key), orEmpty(cataid)});
        // With several matching rows, the one with the lowest res_order is returned; null when
        // none matches.
        return list.isEmpty() ? null : list.get(0);
    }

    public Resource getResource(UserInfo user, String key, String cataid) {
        // Takes owner and unit from the user; a null user throws NullPointerException.
        return getResource(user.getId(), user.getUnitId(), key, cataid);
    }

    public Resource get(UserInfo user, String key, String cataid) {
        return getResource(user, key, cataid);
    }

    public Resource findResource(UserInfo user, String key, String cataid) {
        return getResource(user, key, cataid);
    }

    public List<Resource> queryResources(String owner, String unitId) {
        // Every row of the owner in this unit, folders and their contents together, in res_order.
        return query(WHERE_OWNER, new String[] {orEmpty(owner), orEmpty(unitId)});
    }

    public List<Resource> getAllResources(String owner, String unitId) {
        return queryResources(owner, unitId);
    }

    public List<Resource> listAllResources(String owner, String unitId) {
        return queryResources(owner, unitId);
    }

    public List<Resource> listResources(String owner, String unitId) {
        return queryResources(owner, unitId);
    }

    /** Resources of one type (cataid). */
    public List<Resource> getResources(String owner, String unitId, String cataid) {
        return query(WHERE_OWNER + " and " + ResourceTable.COL_CATAID + "=?", new String[] {orEmpty(owner), orEmpty(unitId), orEmpty(cataid)});
    }

    /** Resources inside the folder cfid. */
    public List<Resource> getResources(String owner, String unitId, long cfid) {
        // Overloads are chosen by argument type: a long third argument selects by folder and a
        // String one by cataid, so getResources(o, u, 5) and getResources(o, u, "5") run different
        // queries.
        return queryFolderResources(owner, unitId, cfid);
    }

    public List<Resource> queryFolderResources(String owner, String unitId, long cfid) {
        return query(WHERE_OWNER + " and " + ResourceTable.COL_CFID + "=?", new String[] {orEmpty(owner), orEmpty(unitId), String.valueOf(cfid)});
    }

    public List<Resource> getFolderResources(String owner, String unitId, long cfid) {
        return queryFolderResources(owner, unitId, cfid);
    }

    public List<Resource> getResourcesInFolder(String owner, String unitId, long cfid) {
        return queryFolderResources(owner, unitId, cfid);
    }

    public List<Resource> queryAlbumResources(String owner, String unitId) {
        // Album resources are the rows filed under folder id -1.
        return queryFolderResources(owner, unitId, -1);
    }

    /** All the user's resources, in every folder (the resource search looks through them). */
    public List<Resource> queryCampusResources(String owner, String unitId) {
        // Same rows as queryResources: no folder or cataid filter is applied.
        return queryResources(owner, unitId);
    }

    /** All the user's folders, at every level (the folder chooser walks them from the root). */
    public List<Resource> queryServiceResources(String owner, String unitId) {
        // Returns the folder rows only, those of cataid CATA_FOLDER, not their contents.
        return getResources(owner, unitId, CATA_FOLDER);
    }

    /** Keys of the group (cataid 100000013) resources. */
    public List<String> getBbsIds(String owner, String unitId) {
        List<String> ids = new ArrayList<String>();
        // Keys come back in res_order, one per matching row.
        for (Resource r : getResources(owner, unitId, "100000013")) {
            ids.add(r.getKey());
        }
        return ids;
    }

    public int count() {
        // Counts every row in the table, across all owners and units.
        return intQuery("select count(*) from " + ResourceTable.TABLE_NAME, null, 0);
    }

    // ---- order ----

    /** The highest order in use, 0 for an empty table. */
    public int getMaxOrder() {
        // Taken over the whole table, not one owner's rows, so another owner's resources raise it
        // too.
        return intQuery("select max(" + ResourceTable.COL_RES_ORDER + ") from " + ResourceTable.TABLE_NAME, null, 0);
    }

    /** The order of a new resource at the end of the list. */
    public int getNextOrder() {
        // E.g. a highest order of 7 gives 8, and an empty table gives 0 + 1 = 1.
        return getMaxOrder() + 1;
    }

    public int nextOrder() {
        return getNextOrder();
    }

    public int getNewOrder() {
        return getNextOrder();
    }

    /** The order of a resource put at the top of the list. */
    public int getTopOrder() {
        // One below the lowest order in the whole table: lowest 3 gives 2, lowest 0 gives -1, and
        // an empty table uses the default 1 and gives 0, so orders below 0 are possible.
        return intQuery("select min(" + ResourceTable.COL_RES_ORDER + ") from " + ResourceTable.TABLE_NAME, null, 1) - 1;
    }
}
