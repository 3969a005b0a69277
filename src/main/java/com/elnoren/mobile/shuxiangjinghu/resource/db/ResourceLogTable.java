/*
 * Declares the recent-resource log table for the shared DbTable schema code: its name, eight
 * columns and their SQL types, as read and written by ResourceLogDb.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.db;

import com.elnoren.core.database.DbTable;

/**
 * Resources the user opened recently: record count, order and top sign, with the resource as JSON.
 */
public class ResourceLogTable extends DbTable {

    public final static String TABLE_NAME = "tb_resource_log";

    public final static String COL_USER_ID = "user_id";
    public final static String COL_CATAID = "cataid";
    public final static String COL_RES_KEY = "res_key";
    public final static String COL_RESOURCE_JSON = "resource_json";
    public final static String COL_RECORD_COUNT = "record_count";
    public final static String COL_ORDER_NUMBER = "order_number";
    /**
     * ResourceLogDb sorts by this column descending and treats 1 as pinned and 0 as not.
     */
    public final static String COL_TOP_SIGN = "top_sign";
    /**
     * Milliseconds; ResourceLogDb fills in the current time when a log carries none.
     */
    public final static String COL_UPDATE_TIME = "update_time";

    /**
     * Each type in COLUMN_TYPES belongs to the column at the same index here; the first four are
     * text, the last four integers.
     */
    public final static String[] ALL_COLUMNS = { COL_USER_ID, COL_CATAID, COL_RES_KEY, COL_RESOURCE_JSON, COL_RECORD_COUNT, COL_ORDER_NUMBER, COL_TOP_SIGN, COL_UPDATE_TIME };
    public final static String[] COLUMN_TYPES = { " text", " text", " text", " text", " integer", " integer", " integer", " integer" };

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
}
