package com.elnoren.mobile.shuxiangjinghu.resource.db;

import android.database.sqlite.SQLiteDatabase;

import com.elnoren.core.database.DbTable;
import com.elnoren.core.database.DbUtils;

/**
 * Creates a table of this package on first use where the database file was made without it.
 */
final class TableSupport {

    private TableSupport() {
    }

    static synchronized void ensure(SQLiteDatabase db, DbTable table) {
        if (!DbUtils.tableExists(db, table.getTableName())) {
            DbUtils.createTable(db, table, table.getTableName());
        }
    }
}
