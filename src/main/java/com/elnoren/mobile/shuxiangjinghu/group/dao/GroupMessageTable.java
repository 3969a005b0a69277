package com.elnoren.mobile.shuxiangjinghu.group.dao;

import com.elnoren.core.db.DbTable;

/**
 * Per group message tips: when a tip was last shown and whether the user asked not to see it again.
 */
public class GroupMessageTable extends DbTable {
    public static final String TABLE_NAME = "groupMessageTip";
    public static final String GROUP_ID = "groupId";
    public static final String TIP_KEY = "tipKey";
    public static final String TIP_TIME = "tipTime";
    public static final String SUPPRESS_TIP = "suppressTip";

    static final String[] COLUMNS = {GROUP_ID, TIP_KEY, TIP_TIME, SUPPRESS_TIP};
    static final String[] TYPES = {" text", " text", " integer", " integer"};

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
        return new String[]{GROUP_ID, TIP_KEY};
    }
}
