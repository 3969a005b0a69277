/*
 * Declares a four-column table of text columns keyed by id, handed to the DbTable base through the
 * getters overridden below.
 */
package com.elnoren.mobile.shuxiangjinghu.unit.db;

import com.elnoren.core.db.DbTable;

/** The units (schools, libraries) that users signed in to on this device. */
public class UnitTable extends DbTable {

    public static final String TABLE_NAME = "tb_unit";

    public static final String COL_ID = "id";
    public static final String COL_NAME = "name";
    public static final String COL_DXFID = "dxfid";
    public static final String COL_JSON = "json";

    public static final String[] ALL_COLUMNS = {COL_ID, COL_NAME, COL_DXFID, COL_JSON};
    /**
     * Each type goes with the column at the same index in ALL_COLUMNS, so both arrays must keep
     * the same order and length.
     */
    public static final String[] COLUMN_TYPES = {" text", " text", " text", " text"};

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
        // A new array is built on each call, so a caller that changes it leaves the key set
        // unchanged.
        return new String[]{COL_ID};
    }
}
