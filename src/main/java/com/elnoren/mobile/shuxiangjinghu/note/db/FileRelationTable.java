/*
 * Declares the file_relation table, three text columns tying a url to a local path and an object
 * id, for the DbTable machinery to create.
 */
package com.elnoren.mobile.shuxiangjinghu.note.db;

import com.elnoren.core.dao.DbTable;

public class FileRelationTable extends DbTable{
    public static final String TABLE_NAME = "file_relation";
    public static final String URL = "url";
    public static final String LOCAL_PATH = "local_path";
    public static final String OBJECT_ID = "object_id";

    /**
     * COLUMNS and COLUMN_TYPES are paired by index, so a new column needs its type at the same
     * position in both arrays.
     */
    public static final String[] COLUMNS = new String[]{URL, LOCAL_PATH, OBJECT_ID};
    public static final String[] COLUMN_TYPES = new String[]{" text", " text", " text"};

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
    public String[] getExtraStatements() {
        return null;
    }


}
