package com.elnoren.mobile.shuxiangjinghu.chat.db;

import com.elnoren.core.db.DbTable;

/**
 * Schema of chat_message in the chat file: small records kept beside the chat SDK's own store.
 * type tells the kind of row: TYPE_AT_MESSAGE (owner = group id, msg_id = a message that @-ed the
 * user) and TYPE_VALUE (owner = key, content = cached value).
 */
public class ChatMessageTable extends DbTable {
    public static final String TABLE_NAME = "chat_message";
    public static final String OWNER = "owner";
    public static final String MSG_ID = "msg_id";
    public static final String TYPE = "type";
    public static final String CONTENT = "content";
    public static final String UPDATE_TIME = "update_time";

    public static final int TYPE_AT_MESSAGE = 1;
    public static final int TYPE_VALUE = 2;

    public static final String[] COLUMNS = new String[]{OWNER, MSG_ID, TYPE, CONTENT, UPDATE_TIME};
    public static final String[] COLUMN_TYPES = new String[]{" text", " text", " integer", " text", " integer"};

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
        return new String[]{OWNER, MSG_ID, TYPE};
    }
}
