/*
 * Stores and reads a user's app resources in the SystemAppTable table through one shared instance.
 * Every access goes through db(), which gets the writable database and creates the table if it is
 * missing, so no setup call is needed before the first read or write. Rows are found by owner,
 * type (cataid) and key: query turns rows into Resource objects sorted by order position,
 * insertResources writes a batch in one transaction, and saveResource, moveResource and delete
 * pick their rows by that triple. Null strings become empty strings before they are bound or
 * stored.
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
 * The user's system apps (SystemAppTable): each app resource sits in a folder (folder_id, -1 for
 * none) at an order position.
 */
public class ResourceDbHelper extends MainDao {

    /**
     * Created once by getInstance and kept for the life of the process.
     */
    private static ResourceDbHelper instance;
    /**
     * Handed to TableSupport.ensure on every db() call; its table name is the one checked for and
     * created.
     */
    private final SystemAppTable table = new SystemAppTable();

    private ResourceDbHelper(Context context) {
        // Keeps the application context, so the singleton does not hold on to an activity passed
        // in by whichever caller came first.
        super(context.getApplicationContext());
    }

    /**
     * Synchronized so two threads calling at once cannot each build an instance.
     */
    public static synchronized ResourceDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceDbHelper(context);
        }
        return instance;
    }

    private SQLiteDatabase db() {
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        // Runs on every call, not only the first; ensure is itself synchronized, so two threads
        // cannot both find the table missing and both create it.
        TableSupport.ensure(db, table);
        return db;
    }

    /**
     * Turns null into an empty string, so owner, type and key are stored and matched the same way:
     * a resource saved with a null key is found again by a lookup with a null key.
     */
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private List<Resource> query(String selection, String[] args) {
        List<Resource> list = new ArrayList<Resource>();
        // A null column list reads every column; sorting by res_order ascending makes list
        // position follow order position.
        Cursor c = db().query(SystemAppTable.TABLE_NAME, null, selection, args, null, null,
                SystemAppTable.COL_RES_ORDER + " asc");
        try {
            while (c.moveToNext()) {
                Resource r = new Resource();
                // Columns are looked up by name, so reading does not depend on where each column
                // sits in the table.
                r.setOwner(c.getString(c.getColumnIndex(SystemAppTable.COL_USER_ID)));
                r.setCataid(c.getString(c.getColumnIndex(SystemAppTable.COL_CATA_ID)));
                r.setKey(c.getString(c.getColumnIndex(SystemAppTable.COL_KEY)));
                r.setContent(c.getString(c.getColumnIndex(SystemAppTable.COL_CONTENT)));
                r.setCfid(c.getLong(c.getColumnIndex(SystemAppTable.COL_FOLDER_ID)));
                r.setOrder(c.getInt(c.getColumnIndex(SystemAppTable.COL_RES_ORDER)));
                list.add(r);
            }
        } finally {
            // Closed in finally so the cursor is released even when a getter throws.
            c.close();
        }
        return list;
    }

    public List<Resource> getResourcesByOwner(String userId) {
        return query(SystemAppTable.COL_USER_ID + "=?", new String[] {orEmpty(userId)});
    }

    /** The user's apps of the type (cataid) in the folder. */
    public List<Resource> getResources(String userId, String cataid, String folderId) {
        // All three values must match; the folder id is bound as a string like the others.
        return query(SystemAppTable.COL_USER_ID + "=? and " + SystemAppTable.COL_CATA_ID + "=? and "
                + SystemAppTable.COL_FOLDER_ID + "=?", new String[] {orEmpty(userId), orEmpty(cataid), orEmpty(folderId)});
    }

    public void insertResources(List<Resource> resources) {
        SQLiteDatabase db = db();
        // One transaction for the batch: endTransaction without setTransactionSuccessful rolls
        // back, so an exception part way leaves none of the list's rows stored. An empty list
        // commits nothing.
        db.beginTransaction();
        try {
            for (Resource r : resources) {
                ContentValues values = new ContentValues();
                values.put(SystemAppTable.COL_USER_ID, orEmpty(r.getOwner()));
                values.put(SystemAppTable.COL_CATA_ID, orEmpty(r.getCataid()));
                values.put(SystemAppTable.COL_KEY, orEmpty(r.getKey()));
                // Content is stored as it is and may be NULL, unlike the three key columns.
                values.put(SystemAppTable.COL_CONTENT, r.getContent());
                values.put(SystemAppTable.COL_FOLDER_ID, r.getCfid());
                values.put(SystemAppTable.COL_RES_ORDER, r.getOrder());
                db.insert(SystemAppTable.TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Rewrites the stored app of the same type and key, or adds it. */
    public void saveResource(Resource resource) {
        // Deleting first removes every row with the same owner, type and key, so after the insert
        // at most one such row exists.
        delete(resource);
        List<Resource> list = new ArrayList<Resource>();
        list.add(resource);
        insertResources(list);
    }

    /** Moves the owner's app into the folder cfid, then has the stored resources refreshed. */
    public void moveResource(String owner, com.elnoren.mobile.shuxiangjinghu.resource.FolderRefreshManager manager, long cfid,
            Resource resource) {
        ContentValues values = new ContentValues();
        values.put(SystemAppTable.COL_FOLDER_ID, cfid);
        // The owner comes from the argument, not from resource.getOwner(); type and key come from
        // the resource.
        db().update(SystemAppTable.TABLE_NAME, values, SystemAppTable.COL_USER_ID + "=? and " + SystemAppTable.COL_CATA_ID
                + "=? and " + SystemAppTable.COL_KEY + "=?", new String[] {orEmpty(owner), orEmpty(resource.getCataid()), orEmpty(resource.getKey())});
        // The refresh runs only after the update has returned, and is skipped for a null manager.
        if (manager != null) {
            manager.refresh(databaseManager.getContext());
        }
    }

    public boolean delete(Resource resource) {
        // True when at least one row with this owner, type and key was removed.
        return db().delete(SystemAppTable.TABLE_NAME, SystemAppTable.COL_USER_ID + "=? and " + SystemAppTable.COL_CATA_ID
                + "=? and " + SystemAppTable.COL_KEY + "=?",
                new String[] {orEmpty(resource.getOwner()), orEmpty(resource.getCataid()), orEmpty(resource.getKey())}) > 0;
    }
}
