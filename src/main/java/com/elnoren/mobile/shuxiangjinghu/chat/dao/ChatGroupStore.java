/*
 * Stores a group's member list and member count in the chat_member table, one row per group id,
 * through a single process-wide instance. saveGroupHelp flattens the member list to a JSON array
 * string and upserts the row. getGroupHelp parses that row back into a ChatGroupHelp, and the
 * delete methods drop one group's row or all of them.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.mobile.shuxiangjinghu.chat.bean.ChatGroupHelp;
import com.elnoren.mobile.shuxiangjinghu.chat.db.ChatMemberTable;
import com.elnoren.mobile.shuxiangjinghu.database.ConversationDao;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the member lists of chat groups in chat_member (conversation file).
 */
public class ChatGroupStore extends ConversationDao {

    private static ChatGroupStore instance;

    private ChatGroupStore(Context context) {
        super(context);
    }

    /**
     * Holds the application context rather than the caller's, so the singleton does not keep a
     * screen alive. The method is synchronized so that two threads cannot build two instances.
     */
    public static synchronized ChatGroupStore getInstance(Context context) {
        if (instance == null) {
            instance = new ChatGroupStore(context.getApplicationContext());
        }
        return instance;
    }

    public void saveGroupHelp(ChatGroupHelp help) {
        if (help == null || help.getId() == null) return;
        // A null member list is saved as an empty array, so a later read gives an empty list
        // rather than null.
        JSONArray members = new JSONArray();
        if (help.getListMember() != null) {
            for (String member : help.getListMember()) {
                members.put(member);
            }
        }
        ContentValues values = new ContentValues();
        values.put(ChatMemberTable.GROUP_ID, help.getId());
        values.put(ChatMemberTable.MEMBERS, members.toString());
        values.put(ChatMemberTable.MEMBERS_SIZE, help.getMembersSize());
        values.put(ChatMemberTable.UPDATE_TIME, System.currentTimeMillis());
        // group_id is the table's primary key, so saving a group again replaces its row (members,
        // count and time) instead of adding another.
        dbHelper.getWritableDb().insertWithOnConflict(ChatMemberTable.TABLE_NAME, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The stored members of the group, or null when none are stored. */
    public ChatGroupHelp getGroupHelp(String groupId) {
        if (groupId == null) return null;
        Cursor cursor = dbHelper.getReadableDb().query(ChatMemberTable.TABLE_NAME,
                new String[]{ChatMemberTable.MEMBERS, ChatMemberTable.MEMBERS_SIZE},
                ChatMemberTable.GROUP_ID + " = ?", new String[]{groupId}, null, null, null);
        try {
            if (!cursor.moveToFirst()) return null;
            ChatGroupHelp help = new ChatGroupHelp();
            help.setId(groupId);
            List<String> members = new ArrayList<String>();
            String json = cursor.getString(0);
            if (json != null) {
                try {
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); i++) {
                        members.add(array.getString(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            help.setListMember(members);
            // The count comes from its own column and is not derived from the list, so the stored
            // count and the number of parsed members can differ.
            help.setMembersSize(cursor.getInt(1));
            return help;
        } finally {
            cursor.close();
        }
    }

    public void deleteGroupHelp(String groupId) {
        if (groupId == null) return;
        dbHelper.getWritableDb().delete(ChatMemberTable.TABLE_NAME, ChatMemberTable.GROUP_ID + " = ?",
                new String[]{groupId});
    }

    public void clear() {
        dbHelper.getWritableDb().delete(ChatMemberTable.TABLE_NAME, null, null);
    }
}
