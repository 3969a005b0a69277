/*
 * Declares the remark table to the DbTable base: the table name, two columns, and their SQL types.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.db;

import com.elnoren.core.db.DbTable;

/**
 * Schema of the remarks (aliases) the user gave friends, one row per friend puid.
 */
public class ContactRemarkTable extends DbTable {
    public static final String TABLE_NAME = "contacts_remark";

    public static final String COL_PUID = "puid";
    public static final String COL_REMARK = "remark";

    public static final String[] COLUMNS = new String[]{COL_PUID, COL_REMARK};
    /**
     * Parallel to COLUMNS: puid is the text primary key, so each friend has at most one remark.
     */
    public static final String[] COLUMN_TYPES = new String[]{" text primary key", " text"};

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
}
