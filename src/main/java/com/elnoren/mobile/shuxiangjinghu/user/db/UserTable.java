/*
 * Declares the user table: id as primary key, puid, name, unit_id and the full JSON as text, and
 * update_time as an integer.
 */
package com.elnoren.mobile.shuxiangjinghu.user.db;

import com.elnoren.core.db.DbTable;

/** The users that signed in on this device; the whole UserInfo is kept as JSON. */
public class UserTable extends DbTable {

    public static final String TABLE_NAME = "tb_user";

    public static final String COL_ID = "id";
    public static final String COL_PUID = "puid";
    public static final String COL_NAME = "name";
    public static final String COL_UNIT_ID = "unit_id";
    public static final String COL_JSON = "json";
    public static final String COL_UPDATE_TIME = "update_time";

    public static final String[] ALL_COLUMNS = {COL_ID, COL_PUID, COL_NAME, COL_UNIT_ID, COL_JSON, COL_UPDATE_TIME};
    /**
     * Index-matched to ALL_COLUMNS; update_time is the only integer column and holds the
     * milliseconds that UserInfoStore.saveUser stamps on each write.
     */
    public static final String[] COLUMN_TYPES = {" text", " text", " text", " text", " text", " integer"};

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String[] getColumns() {
        return ALL_COLUMNS;
    }

    @Override
    public String[] getColumnTypes() {
        return COLUMN_TYPES;
    }

    @Override
    public String[] getPrimaryKeys() {
        return new String[]{COL_ID};
    }
}
