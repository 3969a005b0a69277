/*
 * Reads the ResourceShareTable rows of one owner and unit into Resource objects, through a single
 * lazily created instance. It only reads, and queryResources is its one query.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.db;

import android.content.Context;
import android.database.Cursor;

import com.elnoren.mobile.shuxiangjinghu.database.MainDao;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * The resources shared to the cloud (ResourceShareTable), read in local mode.
 */
public class ResourceCloudStore extends MainDao {

    private static ResourceCloudStore instance;

    private ResourceCloudStore(Context context) {
        // Holds the application context, so the singleton keeps no Activity alive.
        super(context.getApplicationContext());
    }

    public static synchronized ResourceCloudStore getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceCloudStore(context);
        }
        return instance;
    }

    public List<Resource> queryResources(String owner, String unitId) {
        List<Resource> list = new ArrayList<Resource>();
        // A null owner or unit id is searched as "", so it matches rows stored with empty strings;
        // results come in ascending res_order, e.g. stored orders 2, 0, 1 are returned as 0, 1, 2.
        Cursor c = databaseManager.getWritableDatabase().query(ResourceShareTable.TABLE_NAME, null,
                ResourceShareTable.COL_OWNER + "=? and " + ResourceShareTable.COL_UNIT_ID + "=?",
                new String[] {owner == null ? "" : owner, unitId == null ? "" : unitId}, null, null,
                ResourceShareTable.COL_RES_ORDER + " asc");
        try {
            while (c.moveToNext()) {
                Resource r = new Resource();
                r.setOwner(c.getString(c.getColumnIndex(ResourceShareTable.COL_OWNER)));
                r.setUnitId(c.getString(c.getColumnIndex(ResourceShareTable.COL_UNIT_ID)));
                r.setId(c.getString(c.getColumnIndex(ResourceShareTable.COL_ID)));
                r.setCataid(c.getString(c.getColumnIndex(ResourceShareTable.COL_CATAID)));
                r.setCataName(c.getString(c.getColumnIndex(ResourceShareTable.COL_CATA_NAME)));
                r.setKey(c.getString(c.getColumnIndex(ResourceShareTable.COL_RES_KEY)));
                r.setContent(c.getString(c.getColumnIndex(ResourceShareTable.COL_CONTENT)));
                // cfid is read as a long. Praise and subscriber counts are not read here, so those
                // fields keep whatever a new Resource starts with.
                r.setCfid(c.getLong(c.getColumnIndex(ResourceShareTable.COL_CFID)));
                r.setOrder(c.getInt(c.getColumnIndex(ResourceShareTable.COL_RES_ORDER)));
                r.setTopsign(c.getInt(c.getColumnIndex(ResourceShareTable.COL_TOPSIGN)));
                list.add(r);
            }
        } finally {
            // Closed in finally so the cursor is released even if a column read throws.
            c.close();
        }
        return list;
    }
}
