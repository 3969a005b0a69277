/*
 * Describes the resource folder table to the shared DbTable schema code: its name, its seven
 * columns and their SQL types.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.db;

import com.elnoren.core.database.DbTable;

/**
 * The user's resource folders per owner and unit: folder id, parent, name and share type.
 */
public class ResourceFolderTable extends DbTable {

    public final static String TABLE_NAME = "tb_resource_folder";

    public final static String COL_OWNER = "owner";
    public final static String COL_UNIT_ID = "unit_id";
    public final static String COL_CFID = "cfid";
    public final static String COL_PID = "pid";
    public final static String COL_FOLDER_NAME = "folder_name";
    public final static String COL_SHARE_TYPE = "share_type";
    public final static String COL_CONTENT = "content";

    /**
     * Each type in COLUMN_TYPES belongs to the column at the same index here, so adding or moving
     * a column means changing both arrays in step; cfid, pid and share_type are the integer
     * columns, the other four are text.
     */
    public final static String[] ALL_COLUMNS = { COL_OWNER, COL_UNIT_ID, COL_CFID, COL_PID, COL_FOLDER_NAME, COL_SHARE_TYPE, COL_CONTENT };
    public final static String[] COLUMN_TYPES = { " text", " text", " integer", " integer", " text", " integer", " text" };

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
