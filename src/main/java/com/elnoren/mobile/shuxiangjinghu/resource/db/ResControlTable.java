/*
 * Describes the tb_res_control table to the DbTable base class: its name, its nine columns and
 * their SQL types.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.db;

import com.elnoren.core.database.DbTable;

/**
 * Controls per resource type (cataid): availability and the login it needs.
 */
public class ResControlTable extends DbTable {

    public final static String TABLE_NAME = "tb_res_control";

    public final static String COL_CATAID = "cataid";
    public final static String COL_CATA_NAME = "cata_name";
    public final static String COL_ACCOUNT_KEY = "account_key";
    public final static String COL_AVAILABLE = "available";
    public final static String COL_LOGIN_ID = "login_id";
    public final static String COL_LOGIN_URL = "login_url";
    public final static String COL_NEED_LOGIN = "need_login";
    public final static String COL_OTHER_CONFIG = "other_config";
    public final static String COL_USABLE = "usable";

    /**
     * ALL_COLUMNS and COLUMN_TYPES are parallel: the type at index i belongs to the column at
     * index i, so available, login_id and need_login, at 3, 4 and 6, are integer and the rest
     * text. Both arrays must change together.
     */
    public final static String[] ALL_COLUMNS = { COL_CATAID, COL_CATA_NAME, COL_ACCOUNT_KEY, COL_AVAILABLE, COL_LOGIN_ID, COL_LOGIN_URL, COL_NEED_LOGIN, COL_OTHER_CONFIG, COL_USABLE };
    public final static String[] COLUMN_TYPES = { " text", " text", " text", " integer", " integer", " text", " integer", " text", " text" };

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String[] getColumns() {
        // Returns the shared static array itself, not a copy, so writing into it changes it for
        // every caller.
        return ALL_COLUMNS;
    }

    @Override
    public String[] getColumnTypes() {
        return COLUMN_TYPES;
    }
}
