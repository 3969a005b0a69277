/*
 * Defines a local database table that caches four counts (praise, read, sub and topic) for each
 * user, scope and resource key. The DbTable base reads the table's name, columns and column types
 * through the three overrides.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.store;

import com.elnoren.core.database.DbTable;

/**
 * Cached flower counts of friends' resources, per user and request scope.
 */
public class SubFlowerDataTable extends DbTable {

    public final static String TABLE_NAME = "tb_sub_flower_data";

    public final static String COL_USER_ID = "user_id";
    public final static String COL_SCOPE = "scope";
    public final static String COL_RES_KEY = "res_key";
    public final static String COL_PRAISE_COUNT = "praise_count";
    public final static String COL_READ_COUNT = "read_count";
    public final static String COL_SUB_COUNT = "sub_count";
    public final static String COL_TOPIC_COUNT = "topic_count";

    /**
     * ALL_COLUMNS and COLUMN_TYPES are matched by index. A column added to one needs its type at
     * the same position in the other. The first three columns are text keys and the last four are
     * integer counts, and each type string carries its own leading space.
     */
    public final static String[] ALL_COLUMNS = { COL_USER_ID, COL_SCOPE, COL_RES_KEY, COL_PRAISE_COUNT,
            COL_READ_COUNT, COL_SUB_COUNT, COL_TOPIC_COUNT };
    public final static String[] COLUMN_TYPES = { " text", " text", " text", " integer", " integer", " integer",
            " integer" };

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
