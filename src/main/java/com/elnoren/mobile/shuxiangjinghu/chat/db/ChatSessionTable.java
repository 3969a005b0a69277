package com.elnoren.mobile.shuxiangjinghu.chat.db;

import com.elnoren.core.db.DbTable;

/**
 * Schema of chat_session in the conversation file: one row per conversation of the list
 * (ConversationItem) with its folder, time and deletion mark, per user.
 */
public class ChatSessionTable extends DbTable {
    public static final String TABLE_NAME = "chat_session";
    public static final String UID = "uid";
    public static final String ID = "id";
    public static final String MSG_ID = "msg_id";
    public static final String TYPE = "type";
    public static final String UPDATE_TIME = "update_time";
    public static final String FOLDER_ID = "folder_id";
    public static final String IS_DEL = "is_del";

    public static final String[] COLUMNS = new String[]{UID, ID, MSG_ID, TYPE, UPDATE_TIME, FOLDER_ID, IS_DEL};
    public static final String[] COLUMN_TYPES = new String[]{" text", " text", " text", " integer", " integer", " text", " integer"};

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String[] getColumns() {
        return COLUMNS;
    }

    @Override
    public String[] getColumnTypes() {
        return COLUMN_TYPES;
    }

    @Override
    public String[] getPrimaryKeys() {
        return new String[]{UID, ID, TYPE};
    }
}
