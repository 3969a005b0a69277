/*
 * Describes the tb_resource_cache table, which ResourceDao reads and writes, to the DbTable base
 * class: its name, its seven columns and their SQL types.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.db;

import com.elnoren.core.database.DbTable;

/**
 * Cached resource list of a user (or a course view), keyed by cataid and key.
 */
public class ResourceCacheTable extends DbTable {

    public final static String TABLE_NAME = "tb_resource_cache";

    public final static String COL_USER_ID = "user_id";
    public final static String COL_CATAID = "cataid";
    public final static String COL_RES_KEY = "res_key";
    public final static String COL_CATA_NAME = "cata_name";
    public final static String COL_CONTENT = "content";
    public final static String COL_RES_ORDER = "res_order";
    public final static String COL_TOPSIGN = "topsign";

    /**
     * Parallel to COLUMN_TYPES by index: res_order and topsign, the last two, are integer and the
     * rest text; ResourceDao sorts on res_order.
     */
    public final static String[] ALL_COLUMNS = { COL_USER_ID, COL_CATAID, COL_RES_KEY, COL_CATA_NAME, COL_CONTENT, COL_RES_ORDER, COL_TOPSIGN };
    public final static String[] COLUMN_TYPES = { " text", " text", " text", " text", " text", " integer", " integer" };

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String[] getColumns() {
        // Returns the static array itself, not a copy.
        return ALL_COLUMNS;
    }

    @Override
    public String[] getColumnTypes() {
        return COLUMN_TYPES;
    }
}
