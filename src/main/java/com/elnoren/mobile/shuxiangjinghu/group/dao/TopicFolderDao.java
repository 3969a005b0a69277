/*
 * Caches topic folders in one shared table whose rows are keyed by user and folder id, with the
 * group id stored alongside. Each uid gets its own cached instance, which fills the uid column on
 * every write and filters on it on every read. open() runs before each call and creates the table
 * the first time.
 */
package com.elnoren.mobile.shuxiangjinghu.group.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.mobile.shuxiangjinghu.database.DatabaseManager;
import com.elnoren.mobile.shuxiangjinghu.group.TopicFolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The topic folders of one user's groups, kept so the folder list shows before the server
 * answers.
 */
public class TopicFolderDao {
    static final String TABLE_NAME = "topicFolder";
    /**
     * With the key (uid, id), a folder id is unique per user, not per group, so saving the same id
     * under another group overwrites the row.
     */
    private static final SimpleTable TABLE = new SimpleTable(TABLE_NAME, new String[]{"uid", "id", "groupId", "name"},
            new String[]{" text", " integer", " text", " text"}, new String[]{"uid", "id"});
    private static final Map<String, TopicFolderDao> instances = new HashMap<String, TopicFolderDao>();
    private final DatabaseManager db;
    private final String uid;

    private TopicFolderDao(Context context, String uid) {
        db = DatabaseManager.getInstance(context);
        // getInstance has already turned a null uid into the empty string.
        this.uid = uid;
    }

    public static synchronized TopicFolderDao getInstance(Context context, String uid) {
        String key = uid == null ? "" : uid;
        TopicFolderDao dao = instances.get(key);
        if (dao == null) {
            dao = new TopicFolderDao(context.getApplicationContext(), key);
            instances.put(key, dao);
        }
        return dao;
    }

    private SQLiteDatabase open() {
        SQLiteDatabase d = db.getWritableDatabase();
        SimpleTable.ensure(d, TABLE, TABLE_NAME);
        return d;
    }

    public List<TopicFolder> getFolders(String groupId) {
        List<TopicFolder> list = new ArrayList<TopicFolder>();
        // No order clause, so folders come back in whatever order SQLite returns them.
        Cursor c = open().query(TABLE_NAME, null, "uid=? and groupId=?", new String[]{uid, groupId == null ? "" : groupId},
                null, null, null);
        try {
            while (c.moveToNext()) {
                TopicFolder folder = new TopicFolder();
                folder.setId(c.getInt(c.getColumnIndex("id")));
                folder.setName(c.getString(c.getColumnIndex("name")));
                list.add(folder);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public boolean save(String groupId, TopicFolder folder) {
        ContentValues v = new ContentValues();
        v.put("uid", uid);
        v.put("id", folder.getId());
        v.put("groupId", groupId == null ? "" : groupId);
        v.put("name", folder.getName());
        // replace() overwrites the row with the same uid and id; -1 on failure gives false.
        return open().replace(TABLE_NAME, null, v) != -1;
    }

    public int delete(String folderId) {
        // Deletes by uid and folder id alone, whatever group the row belongs to, and returns the
        // number of rows removed.
        return open().delete(TABLE_NAME, "uid=? and id=?", new String[]{uid, folderId == null ? "" : folderId});
    }
}
