/*
 * Stores two kinds of small rows in chat_message, told apart by the type column: per-group ids of
 * messages that mentioned the user, and key/value strings. Every query and delete filters on type
 * as well as owner, so a key that equals a group id never touches that group's mention rows, and
 * the reverse also holds. Rows are upserted on the (owner, msg_id, type) primary key.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.mobile.shuxiangjinghu.chat.db.ChatMessageTable;
import com.elnoren.mobile.shuxiangjinghu.database.ChatDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes chat_message in the chat file: the messages that @-ed the user per group, and
 * cached values by key. Creating one opens (and if needed creates or upgrades) the chat file.
 */
public class ChatDbHelper extends ChatDao {

    public ChatDbHelper(Context context) {
        super(context);
    }

    public void addAtMessage(String groupId, String msgId) {
        if (groupId == null || msgId == null) return;
        ContentValues values = new ContentValues();
        values.put(ChatMessageTable.OWNER, groupId);
        values.put(ChatMessageTable.MSG_ID, msgId);
        values.put(ChatMessageTable.TYPE, ChatMessageTable.TYPE_AT_MESSAGE);
        values.put(ChatMessageTable.UPDATE_TIME, System.currentTimeMillis());
        // Adding the same group and message again replaces its row and refreshes update_time,
        // which moves it to the end of getAtMessageIds. For example, adding m1, then m2, then m1
        // again yields [m2, m1].
        dbHelper.getWritableDb().insertWithOnConflict(ChatMessageTable.TABLE_NAME, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeAtMessage(String groupId, String msgId) {
        if (groupId == null || msgId == null) return;
        dbHelper.getWritableDb().delete(ChatMessageTable.TABLE_NAME,
                ChatMessageTable.OWNER + " = ? and " + ChatMessageTable.MSG_ID + " = ? and " + ChatMessageTable.TYPE + " = ?",
                new String[]{groupId, msgId, String.valueOf(ChatMessageTable.TYPE_AT_MESSAGE)});
    }

    /** Ids of the messages of the group that @-ed the user, oldest first. */
    public List<String> getAtMessageIds(String groupId) {
        List<String> ids = new ArrayList<String>();
        if (groupId == null) return ids;
        // Ordering by update_time ascending returns the mention ids in the order they were last
        // added. A null groupId yields an empty list, never null.
        Cursor cursor = dbHelper.getReadableDb().query(ChatMessageTable.TABLE_NAME,
                new String[]{ChatMessageTable.MSG_ID},
                ChatMessageTable.OWNER + " = ? and " + ChatMessageTable.TYPE + " = ?",
                new String[]{groupId, String.valueOf(ChatMessageTable.TYPE_AT_MESSAGE)},
                null, null, ChatMessageTable.UPDATE_TIME + " asc");
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }

    public void clearAtMessages(String groupId) {
        if (groupId == null) return;
        // Deletes all mention rows of the group in one statement; value rows are untouched.
        dbHelper.getWritableDb().delete(ChatMessageTable.TABLE_NAME,
                ChatMessageTable.OWNER + " = ? and " + ChatMessageTable.TYPE + " = ?",
                new String[]{groupId, String.valueOf(ChatMessageTable.TYPE_AT_MESSAGE)});
    }

    public void putValue(String key, String value) {
        if (key == null) return;
        ContentValues values = new ContentValues();
        values.put(ChatMessageTable.OWNER, key);
        // Every value row uses the same fixed msg_id, so under the (owner, msg_id, type) key each
        // key has at most one row and CONFLICT_REPLACE overwrites the previous value.
        values.put(ChatMessageTable.MSG_ID, "");
        values.put(ChatMessageTable.TYPE, ChatMessageTable.TYPE_VALUE);
        // A null value is stored as SQL NULL, which getValue cannot tell apart from a missing key.
        values.put(ChatMessageTable.CONTENT, value);
        values.put(ChatMessageTable.UPDATE_TIME, System.currentTimeMillis());
        dbHelper.getWritableDb().insertWithOnConflict(ChatMessageTable.TABLE_NAME, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The cached value of the key, or null. */
    public String getValue(String key) {
        if (key == null) return null;
        Cursor cursor = dbHelper.getReadableDb().query(ChatMessageTable.TABLE_NAME,
                new String[]{ChatMessageTable.CONTENT},
                ChatMessageTable.OWNER + " = ? and " + ChatMessageTable.TYPE + " = ?",
                new String[]{key, String.valueOf(ChatMessageTable.TYPE_VALUE)}, null, null, null);
        try {
            // Returns the content of the first matching row. Because putValue keeps one row per
            // key, that row holds the latest value.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public void remove(String key) {
        if (key == null) return;
        dbHelper.getWritableDb().delete(ChatMessageTable.TABLE_NAME,
                ChatMessageTable.OWNER + " = ? and " + ChatMessageTable.TYPE + " = ?",
                new String[]{key, String.valueOf(ChatMessageTable.TYPE_VALUE)});
    }
}
