/*
 * Queues subscription actions per owner in the shared database, through one instance bound to the
 * application context. insert adds a row. getHistories reads an owner's rows back as
 * RssActionHistory objects, ordered by rowid. Rows leave the queue by the uuid, owner and action
 * triple, by the caller-set id, or all at once with clear.
 */
package com.elnoren.mobile.shuxiangjinghu.rss.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elnoren.mobile.shuxiangjinghu.rss.RssActionHistory;
import com.elnoren.mobile.shuxiangjinghu.rss.dao.RssDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The subscription actions not yet sent to the cloud (table rss_action_history), kept until the
 * server confirms them so that they are sent again after a restart.
 */
public class RssActionHistoryDao {

    private static RssActionHistoryDao instance;
    private final RssDatabase db;

    private RssActionHistoryDao(Context context) {
        db = RssDatabase.getInstance(context);
    }

    public static synchronized RssActionHistoryDao getInstance(Context context) {
        if (instance == null) {
            instance = new RssActionHistoryDao(context.getApplicationContext());
        }
        return instance;
    }

    /** The user's pending actions, oldest first. */
    public List<RssActionHistory> getHistories(String owner) {
        List<RssActionHistory> list = new ArrayList<RssActionHistory>();
        Cursor c = db.getReadableDatabase().query(RssDatabase.T_HISTORY, null, "owner=?",
                new String[]{owner == null ? "" : owner}, null, null, "rowid");
        try {
            while (c.moveToNext()) {
                RssActionHistory item = new RssActionHistory();
                // This id column is the value the caller set on the item. It is separate from
                // SQLite's rowid used for ordering.
                item.setId(c.getLong(c.getColumnIndex("id")));
                item.setAction(c.getInt(c.getColumnIndex("action")));
                item.setUuid(c.getString(c.getColumnIndex("uuid")));
                item.setType(c.getInt(c.getColumnIndex("type")));
                item.setSchoolId(c.getString(c.getColumnIndex("school_id")));
                item.setOwner(c.getString(c.getColumnIndex("owner")));
                item.setBookname(c.getString(c.getColumnIndex("bookname")));
                item.setActionType(c.getInt(c.getColumnIndex("action_type")));
                item.setCataId(c.getString(c.getColumnIndex("cata_id")));
                item.setDxid(c.getString(c.getColumnIndex("dxid")));
                list.add(item);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public long insert(RssActionHistory item) {
        ContentValues values = new ContentValues();
        // The id is taken from the item as given, not generated here, and deleteById matches on
        // this column.
        values.put("id", item.getId());
        values.put("action", item.getAction());
        values.put("uuid", item.getUuid());
        values.put("type", item.getType());
        values.put("school_id", item.getSchoolId());
        // A null owner is stored as the empty string, so getHistories and delete, which look up
        // null the same way, still find the row.
        values.put("owner", item.getOwner() == null ? "" : item.getOwner());
        values.put("bookname", item.getBookname());
        values.put("action_type", item.getActionType());
        values.put("cata_id", item.getCataId());
        values.put("dxid", item.getDxid());
        // Returns the new rowid, or -1 when the row could not be written.
        return db.getWritableDatabase().insert(RssDatabase.T_HISTORY, null, values);
    }

    /** Deletes the user's actions of that kind on the key. */
    public int delete(String uuid, String owner, int action) {
        // All three must match, and every matching row is deleted, e.g. uuid "u1", owner null and
        // action 2 bind as "u1", "" and "2". Returns the number of rows removed.
        return db.getWritableDatabase().delete(RssDatabase.T_HISTORY,
                "uuid=? AND owner=? AND action=?",
                new String[]{uuid == null ? "" : uuid, owner == null ? "" : owner,
                        String.valueOf(action)});
    }

    public int deleteById(long id) {
        // The id is bound as its decimal string, and the number of deleted rows is returned.
        return db.getWritableDatabase().delete(RssDatabase.T_HISTORY, "id=?",
                new String[]{String.valueOf(id)});
    }

    public void clear() {
        // A null where clause deletes every row, whatever the owner.
        db.getWritableDatabase().delete(RssDatabase.T_HISTORY, null, null);
    }
}
