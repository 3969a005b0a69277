package com.elnoren.mobile.shuxiangjinghu.chat.db;

import com.elnoren.core.db.DbTable;

/**
 * Schema of chat_member in the conversation file: the member list of a chat group (JSON array of
 * user names) and its member count, kept for groups whose SDK copy has no members.
 */
public class ChatMemberTable extends DbTable {
    public static final String TABLE_NAME = "chat_member";
    public static final String GROUP_ID = "group_id";
    public static final String MEMBERS = "members";
    public static final String MEMBERS_SIZE = "members_size";
    public static final String UPDATE_TIME = "update_time";

    public static final String[] COLUMNS = new String[]{GROUP_ID, MEMBERS, MEMBERS_SIZE, UPDATE_TIME};
    public static final String[] COLUMN_TYPES = new String[]{" text primary key", " text", " integer", " integer"};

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
}
