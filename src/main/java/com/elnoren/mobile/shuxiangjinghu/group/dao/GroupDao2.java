package com.elnoren.mobile.shuxiangjinghu.group.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.mobile.shuxiangjinghu.database.DatabaseManager;
import com.elnoren.mobile.shuxiangjinghu.group.GroupUnreadMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Read state of one user's groups ({@link GroupUnreadMessageTable}, one table per user): when a
 * group was last read, how many unread messages it has, and whether its red hint is hidden.
 */
public class GroupDao2 {
    private static final Map<String, GroupDao2> instances = new HashMap<String, GroupDao2>();
    private static final String WHERE = GroupUnreadMessageTable.GROUP_ID + "=?";
    private final DatabaseManager db;
    private final String table;

    private GroupDao2(Context context, String uid) {
        db = DatabaseManager.getInstance(context);
        table = GroupUnreadMessageTable.tableFor(uid);
    }

    public static synchronized GroupDao2 getInstance(Context context, String uid) {
        String key = orEmpty(uid);
        GroupDao2 dao = instances.get(key);
        if (dao == null) {
            dao = new GroupDao2(context.getApplicationContext(), key);
            instances.put(key, dao);
        }
        return dao;
    }

    private SQLiteDatabase open() {
        SQLiteDatabase d = db.getWritableDatabase();
        SimpleTable.ensure(d, new GroupUnreadMessageTable(), table);
        return d;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private boolean upsert(String groupId, ContentValues values) {
        SQLiteDatabase d = open();
        int n = d.update(table, values, WHERE, new String[]{orEmpty(groupId)});
        if (n == 0) {
            values.put(GroupUnreadMessageTable.GROUP_ID, orEmpty(groupId));
            return d.insert(table, null, values) != -1;
        }
        return true;
    }

    /** Marks the group read up to now: no unread messages remain. */
    public boolean clearUnreadMessage(GroupUnreadMessage message) {
        ContentValues v = new ContentValues();
        v.put(GroupUnreadMessageTable.GROUP_NAME, message.getGroupName());
        v.put(GroupUnreadMessageTable.LAST_UPDATE_TIME, message.getLastUpdateTime());
        v.put(GroupUnreadMessageTable.READ_TIME, Math.max(message.getLastUpdateTime(), System.currentTimeMillis()));
        v.put(GroupUnreadMessageTable.UNREAD_COUNT, 0);
        return upsert(message.getGroupId(), v);
    }

    public boolean markRead(GroupUnreadMessage message) {
        return clearUnreadMessage(message);
    }

    public boolean clearUnread(GroupUnreadMessage message) {
        return clearUnreadMessage(message);
    }

    /** Stores the unread count and last update that the server reported for the group. */
    public boolean saveUnreadMessage(GroupUnreadMessage message) {
        ContentValues v = new ContentValues();
        v.put(GroupUnreadMessageTable.GROUP_NAME, message.getGroupName());
        v.put(GroupUnreadMessageTable.LAST_UPDATE_TIME, message.getLastUpdateTime());
        v.put(GroupUnreadMessageTable.UNREAD_COUNT, message.getUnreadCount());
        return upsert(message.getGroupId(), v);
    }

    /** The stored read state of a group, or null when there is none. */
    public GroupUnreadMessage query(String groupId) {
        Cursor c = open().query(table, null, WHERE, new String[]{orEmpty(groupId)}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            GroupUnreadMessage m = new GroupUnreadMessage();
            m.setGroupId(c.getString(c.getColumnIndex(GroupUnreadMessageTable.GROUP_ID)));
            m.setGroupName(c.getString(c.getColumnIndex(GroupUnreadMessageTable.GROUP_NAME)));
            m.setLastUpdateTime(c.getLong(c.getColumnIndex(GroupUnreadMessageTable.LAST_UPDATE_TIME)));
            m.setReadTime(c.getLong(c.getColumnIndex(GroupUnreadMessageTable.READ_TIME)));
            m.setUnreadCount(c.getInt(c.getColumnIndex(GroupUnreadMessageTable.UNREAD_COUNT)));
            m.setRedHintHidden(c.getInt(c.getColumnIndex(GroupUnreadMessageTable.RED_HINT_HIDDEN)));
            return m;
        } finally {
            c.close();
        }
    }

    /** True unless the user turned the group's red hint off. */
    public boolean hasRedHint(String groupId) {
        GroupUnreadMessage m = query(groupId);
        return m == null || m.getRedHintHidden() == 0;
    }

    public boolean setRedHintHidden(String groupId, boolean hidden) {
        ContentValues v = new ContentValues();
        v.put(GroupUnreadMessageTable.RED_HINT_HIDDEN, hidden ? 1 : 0);
        return upsert(groupId, v);
    }

    public int deleteGroup(String groupId) {
        return open().delete(table, WHERE, new String[]{orEmpty(groupId)});
    }

    public int deleteByBbsid(String bbsid) {
        return deleteGroup(bbsid);
    }

    public int deleteByGroupId(String groupId) {
        return deleteGroup(groupId);
    }

    public int removeGroup(String groupId) {
        return deleteGroup(groupId);
    }
}
