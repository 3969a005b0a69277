/*
 * Describes the table of resources shared to the cloud to the shared DbTable schema code: its
 * name, ten columns keyed by owner and unit, and their SQL types.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.db;

import com.elnoren.core.database.DbTable;

/**
 * Resources shared to the cloud per owner and unit, read in local mode.
 */
public class ResourceShareTable extends DbTable {

    public final static String TABLE_NAME = "tb_resource_share";

    public final static String COL_OWNER = "owner";
    public final static String COL_UNIT_ID = "unit_id";
    public final static String COL_ID = "id";
    public final static String COL_CATAID = "cataid";
    public final static String COL_CATA_NAME = "cata_name";
    public final static String COL_RES_KEY = "res_key";
    public final static String COL_CONTENT = "content";
    /**
     * cfid, res_order and topsign are the three integer columns; the other seven are text.
     */
    public final static String COL_CFID = "cfid";
    public final static String COL_RES_ORDER = "res_order";
    public final static String COL_TOPSIGN = "topsign";

    /**
     * Each type in COLUMN_TYPES belongs to the column at the same index here, so adding or moving
     * a column means changing both arrays in step.
     */
    public final static String[] ALL_COLUMNS = { COL_OWNER, COL_UNIT_ID, COL_ID, COL_CATAID, COL_CATA_NAME, COL_RES_KEY, COL_CONTENT, COL_CFID, COL_RES_ORDER, COL_TOPSIGN };
    public final static String[] COLUMN_TYPES = { " text", " text", " text", " text", " text", " text", " text", " integer", " integer", " integer" };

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
