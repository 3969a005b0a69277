package com.elnoren.mobile.shuxiangjinghu.group.dao;

import com.elnoren.core.db.DbTable;

/**
 * Read state of the user's groups. One table per user (TABLE_NAME followed by the user id), so DatabaseManager rebuilds every table with this prefix on upgrade.
 */
public class GroupUnreadMessageTable extends DbTable {
    public static final String TABLE_NAME = "groupUnreadMessage";
    public static final String GROUP_ID = "groupId";
    public static final String GROUP_NAME = "groupName";
    public static final String LAST_UPDATE_TIME = "lastUpdateTime";
    public static final String READ_TIME = "readTime";
    public static final String UNREAD_COUNT = "unreadCount";
    public static final String RED_HINT_HIDDEN = "redHintHidden";

    static final String[] COLUMNS = {GROUP_ID, GROUP_NAME, LAST_UPDATE_TIME, READ_TIME, UNREAD_COUNT, RED_HINT_HIDDEN};
    static final String[] TYPES = {" text", " text", " integer", " integer", " integer", " integer"};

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
        return TYPES;
    }

    @Override
    public String[] getPrimaryKeys() {
        return new String[]{GROUP_ID};
    }

    /** The table that holds the rows of this user. */
    public static String tableFor(String uid) {
        return TABLE_NAME + (uid == null ? "" : uid.replaceAll("[^A-Za-z0-9_]", "_"));
    }
}
