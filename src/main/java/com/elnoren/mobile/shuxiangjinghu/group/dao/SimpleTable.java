package com.elnoren.mobile.shuxiangjinghu.group.dao;

import android.database.sqlite.SQLiteDatabase;

import com.elnoren.core.db.DbTable;
import com.elnoren.core.db.DbUtils;

/**
 * A table of the group DAOs that is not in DatabaseTables: its name, columns and key are given
 * here, and {@link #ensure} creates it in the main database the first time a DAO opens it.
 */
class SimpleTable extends DbTable {
    private final String name;
    private final String[] columns;
    private final String[] types;
    private final String[] keys;

    SimpleTable(String name, String[] columns, String[] types, String[] keys) {
        this.name = name;
        this.columns = columns;
        this.types = types;
        this.keys = keys;
    }

    @Override
    public String getTableName() {
        return name;
    }

    @Override
    public String[] getColumns() {
        return columns;
    }

    @Override
    public String[] getColumnTypes() {
        return types;
    }

    @Override
    public String[] getPrimaryKeys() {
        return keys;
    }

    /** Creates the table under the given name when the database does not have it yet. */
    static void ensure(SQLiteDatabase db, DbTable table, String tableName) {
        if (db != null && !DbUtils.tableExists(db, tableName)) {
            DbUtils.createTable(db, table, tableName);
        }
    }
}
