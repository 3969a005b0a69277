/*
 * Declares the schema of the download record table used by BookDownloadDao: a table name and four
 * text columns, handed to DbTable through the getter overrides.
 */
package com.elnoren.mobile.shuxiangjinghu.bookdownload.db;

import com.elnoren.core.db.DbTable;

public class BookDownloadTable extends DbTable {
    public static String TABLE_NAME = "bookDownloadAssist";
    public static String COLUMN_DX_NUMBER = "dxNumber";
    public static String COLUMN_UNIT_ID = "unitId";
    public static String COLUMN_SSID = "ssid";
    public static String COLUMN_EXTRA = "d";

    /**
     * COLUMNS and COLUMN_TYPES are parallel arrays, so the type at index i belongs to the column
     * at index i. A new column needs an entry in both arrays, at the same position.
     */
    public static final String[] COLUMNS = new String[]{
            COLUMN_DX_NUMBER, COLUMN_UNIT_ID, COLUMN_SSID, COLUMN_EXTRA
    };
    public static final String[] COLUMN_TYPES = new String[]{
            " text", " text", " text", " text"
    };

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
        return COLUMN_TYPES;
    }

    /**
     * No index is declared for this table.
     */
    @Override
    public String[] getIndexes() {
        return null;
    }
}
