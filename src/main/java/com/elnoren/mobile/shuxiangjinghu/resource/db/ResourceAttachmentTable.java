/*
 * Describes the tb_resource_attachment table to the DbTable base class: its name, its five columns
 * and their SQL types.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.db;

import com.elnoren.core.database.DbTable;

/**
 * Resources attached to messages: owner, cataid, key and JSON content.
 */
public class ResourceAttachmentTable extends DbTable {

    public final static String TABLE_NAME = "tb_resource_attachment";

    public final static String COL_OWNER = "owner";
    public final static String COL_CATAID = "cataid";
    public final static String COL_RES_KEY = "res_key";
    public final static String COL_CONTENT = "content";
    public final static String COL_UPDATE_TIME = "update_time";

    /**
     * Parallel to COLUMN_TYPES by index: only update_time, the last entry, is integer, and a
     * column added here needs its type at the same index.
     */
    public final static String[] ALL_COLUMNS = { COL_OWNER, COL_CATAID, COL_RES_KEY, COL_CONTENT, COL_UPDATE_TIME };
    public final static String[] COLUMN_TYPES = { " text", " text", " text", " text", " integer" };

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String[] getColumns() {
        // Returns the static array itself rather than a copy.
        return ALL_COLUMNS;
    }

    @Override
    public String[] getColumnTypes() {
        return COLUMN_TYPES;
    }
}
