/*
 * Declares the department table to the DbTable base: its name, its ten column names, their SQL
 * types, and an index on the parent id. dao.ContactCacheManager reads and writes it through these
 * constants.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.db;

import com.elnoren.core.db.DbTable;

/**
 * Schema of the departments of the user's unit and the custom friend groups (custom 1), one row
 * per department id, with its parent id (pid) and level.
 */
public class ContactGroupTable extends DbTable {
    public static final String TABLE_NAME = "contacts_dept";

    public static final String COL_ID = "id";
    public static final String COL_NAME = "name";
    public static final String COL_PID = "pid";
    public static final String COL_LEVEL = "level";
    public static final String COL_CUSTOM = "custom";
    public static final String COL_CREATORID = "creatorid";
    public static final String COL_USERCOUNT = "usercount";
    public static final String COL_TOPSIGN = "topsign";
    public static final String COL_TYPE = "type";
    public static final String COL_SORT = "sort";

    /**
     * COLUMNS and COLUMN_TYPES are parallel arrays: the type at position i belongs to the column
     * at position i. Here id is the text primary key, and level through sort are integers.
     */
    public static final String[] COLUMNS = new String[]{COL_ID, COL_NAME, COL_PID, COL_LEVEL, COL_CUSTOM,
            COL_CREATORID, COL_USERCOUNT, COL_TOPSIGN, COL_TYPE, COL_SORT};
    public static final String[] COLUMN_TYPES = new String[]{" text primary key", " text", " text", " integer",
            " integer", " integer", " integer", " integer", " integer", " integer"};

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

    @Override
    public String[] getIndexes() {
        // The index on pid serves the parent lookups of getDepartments(String pid).
        return new String[]{COL_PID};
    }
}
