/*
 * A single shared ChatDao for the process, created with the application context. clear deletes
 * every row of the chat message table.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.a;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.chat.db.ChatMessageTable;
import com.elnoren.mobile.shuxiangjinghu.database.ChatDao;

/**
 * The user's records in the chat file (chat_message); emptied when the user signs out.
 */
public class ChatCache extends ChatDao {

    /**
     * Created once under the class lock and then reused by every caller.
     */
    private static ChatCache instance;

    private ChatCache(Context context) {
        super(context);
    }

    public static synchronized ChatCache getInstance(Context context) {
        if (instance == null) {
            instance = new ChatCache(context.getApplicationContext());
        }
        return instance;
    }

    public void clear() {
        // A null where clause deletes all rows in the table, for every user.
        dbHelper.getWritableDb().delete(ChatMessageTable.TABLE_NAME, null, null);
    }
}
