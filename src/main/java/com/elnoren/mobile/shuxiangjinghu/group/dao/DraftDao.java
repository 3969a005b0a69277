package com.elnoren.mobile.shuxiangjinghu.group.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.mobile.shuxiangjinghu.database.DatabaseManager;
import com.elnoren.mobile.shuxiangjinghu.group.TopicHistory;

/**
 * Reads and writes the new-topic drafts of {@link GroupTopicTable}, one per user and group.
 */
public class DraftDao {
    private static DraftDao instance;
    private static final String WHERE = GroupTopicTable.UID + "=? and " + GroupTopicTable.GROUP_ID + "=? and "
            + GroupTopicTable.BBS_ID + "=?";
    private final DatabaseManager db;

    private DraftDao(Context context) {
        db = DatabaseManager.getInstance(context);
    }

    public static synchronized DraftDao getInstance(Context context) {
        if (instance == null) {
            instance = new DraftDao(context.getApplicationContext());
        }
        return instance;
    }

    private SQLiteDatabase open() {
        SQLiteDatabase d = db.getWritableDatabase();
        SimpleTable.ensure(d, new GroupTopicTable(), GroupTopicTable.TABLE_NAME);
        return d;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static String[] key(String uid, String groupId, String bbsId) {
        return new String[]{orEmpty(uid), orEmpty(groupId), orEmpty(bbsId)};
    }

    public TopicHistory getHistory(String uid, String groupId, String bbsId) {
        Cursor c = open().query(GroupTopicTable.TABLE_NAME, null, WHERE, key(uid, groupId, bbsId), null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            TopicHistory h = new TopicHistory();
            h.setUid(c.getString(c.getColumnIndex(GroupTopicTable.UID)));
            h.setGroupId(c.getString(c.getColumnIndex(GroupTopicTable.GROUP_ID)));
            h.setGroupBBSId(c.getString(c.getColumnIndex(GroupTopicTable.BBS_ID)));
            h.setTitle(c.getString(c.getColumnIndex(GroupTopicTable.TITLE)));
            h.setContent(c.getString(c.getColumnIndex(GroupTopicTable.CONTENT)));
            h.setSelectImg(c.getString(c.getColumnIndex(GroupTopicTable.SELECT_IMG)));
            h.setAttachments(c.getString(c.getColumnIndex(GroupTopicTable.ATTACHMENTS)));
            return h;
        } finally {
            c.close();
        }
    }

    public boolean hasHistory(String uid, String groupId, String bbsId) {
        Cursor c = open().query(GroupTopicTable.TABLE_NAME, new String[]{GroupTopicTable.UID}, WHERE,
                key(uid, groupId, bbsId), null, null, null);
        try {
            return c.getCount() > 0;
        } finally {
            c.close();
        }
    }

    /** Inserts the draft or replaces the one of the same user and group. */
    public boolean saveHistory(TopicHistory history) {
        ContentValues v = new ContentValues();
        v.put(GroupTopicTable.UID, orEmpty(history.getUid()));
        v.put(GroupTopicTable.GROUP_ID, orEmpty(history.getGroupId()));
        v.put(GroupTopicTable.BBS_ID, orEmpty(history.getGroupBBSId()));
        v.put(GroupTopicTable.TITLE, history.getTitle());
        v.put(GroupTopicTable.CONTENT, history.getContent());
        v.put(GroupTopicTable.SELECT_IMG, history.getSelectImg());
        v.put(GroupTopicTable.ATTACHMENTS, history.getAttachments());
        v.put(GroupTopicTable.UPDATE_TIME, System.currentTimeMillis());
        return open().replace(GroupTopicTable.TABLE_NAME, null, v) != -1;
    }

    public int deleteHistory(String uid, String groupId, String bbsId) {
        return open().delete(GroupTopicTable.TABLE_NAME, WHERE, key(uid, groupId, bbsId));
    }
}
