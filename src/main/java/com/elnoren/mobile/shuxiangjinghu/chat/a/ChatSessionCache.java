/*
 * A single shared ConversationDao for the process that stores conversation rows for each user id.
 * save writes one ConversationItem, replacing on conflict, and saveAll wraps repeated saves in a
 * transaction. getAll reads one user's rows, newest first, and delete removes one row matched by
 * user, id and type. clear empties both the session table and the member table.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.mobile.shuxiangjinghu.chat.bean.ConversationItem;
import com.elnoren.mobile.shuxiangjinghu.chat.db.ChatMemberTable;
import com.elnoren.mobile.shuxiangjinghu.chat.db.ChatSessionTable;
import com.elnoren.mobile.shuxiangjinghu.database.ConversationDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation rows of each user (chat_session in the conversation file): their folder,
 * update time and deletion mark. Emptied with the member lists when the user signs out.
 */
public class ChatSessionCache extends ConversationDao {

    private static ChatSessionCache instance;

    private ChatSessionCache(Context context) {
        super(context);
    }

    public static synchronized ChatSessionCache getInstance(Context context) {
        if (instance == null) {
            instance = new ChatSessionCache(context.getApplicationContext());
        }
        return instance;
    }

    public void save(String uid, ConversationItem item) {
        // Rows without a user or an id are skipped silently, so getAll never returns them.
        if (uid == null || item == null || item.getId() == null) return;
        ContentValues values = new ContentValues();
        values.put(ChatSessionTable.UID, uid);
        values.put(ChatSessionTable.ID, item.getId());
        values.put(ChatSessionTable.MSG_ID, item.getMsgId());
        values.put(ChatSessionTable.TYPE, item.getType());
        values.put(ChatSessionTable.UPDATE_TIME, item.getUpdateTime());
        values.put(ChatSessionTable.FOLDER_ID, item.getFolderId());
        values.put(ChatSessionTable.IS_DEL, item.getIsDelConversation());
        // With CONFLICT_REPLACE, an insert that breaks a uniqueness rule of the table first
        // removes the old row. Saving the same conversation again updates it instead of failing.
        dbHelper.getWritableDb().insertWithOnConflict(ChatSessionTable.TABLE_NAME, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveAll(String uid, List<ConversationItem> items) {
        SQLiteDatabase db = dbHelper.getWritableDb();
        // If any save throws, setTransactionSuccessful is skipped, and endTransaction in the
        // finally block rolls the transaction back.
        db.beginTransaction();
        try {
            for (ConversationItem item : items) {
                save(uid, item);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The user's rows, newest first. */
    public List<ConversationItem> getAll(String uid) {
        List<ConversationItem> items = new ArrayList<ConversationItem>();
        // A null uid returns an empty list without a query.
        if (uid == null) return items;
        Cursor cursor = dbHelper.getReadableDb().query(ChatSessionTable.TABLE_NAME, null,
                ChatSessionTable.UID + " = ?", new String[]{uid}, null, null,
                ChatSessionTable.UPDATE_TIME + " desc");
        try {
            while (cursor.moveToNext()) {
                ConversationItem item = new ConversationItem();
                item.setId(cursor.getString(cursor.getColumnIndex(ChatSessionTable.ID)));
                item.setMsgId(cursor.getString(cursor.getColumnIndex(ChatSessionTable.MSG_ID)));
                item.setType(cursor.getInt(cursor.getColumnIndex(ChatSessionTable.TYPE)));
                item.setUpdateTime(cursor.getLong(cursor.getColumnIndex(ChatSessionTable.UPDATE_TIME)));
                item.setFolderId(cursor.getString(cursor.getColumnIndex(ChatSessionTable.FOLDER_ID)));
                item.setIsDelConversation(cursor.getInt(cursor.getColumnIndex(ChatSessionTable.IS_DEL)));
                items.add(item);
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading a column throws.
            cursor.close();
        }
        return items;
    }

    /**
     * All three of user, id and type must match. The type is passed as its string form, because
     * selection arguments are strings.
     */
    public void delete(String uid, String id, int type) {
        if (uid == null || id == null) return;
        dbHelper.getWritableDb().delete(ChatSessionTable.TABLE_NAME,
                ChatSessionTable.UID + " = ? and " + ChatSessionTable.ID + " = ? and " + ChatSessionTable.TYPE + " = ?",
                new String[]{uid, id, String.valueOf(type)});
    }

    public void clear() {
        // Both tables are emptied for all users, member lists included.
        SQLiteDatabase db = dbHelper.getWritableDb();
        db.delete(ChatSessionTable.TABLE_NAME, null, null);
        db.delete(ChatMemberTable.TABLE_NAME, null, null);
    }
}
