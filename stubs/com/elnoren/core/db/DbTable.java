// Stand-in for the maker's core library (com.elnoren.core.db): the schema of one SQLite table.
package com.elnoren.core.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * One table: its name, its columns with their types (same index, each type with a leading space,
 * e.g. " text"), and optional primary keys, indexes and extra statements. DbUtils builds the
 * table from it; upgrade decides whether an existing table must be rebuilt.
 */
public abstract class DbTable {

    public abstract String getTableName();

    public abstract String[] getColumns();

    public abstract String[] getColumnTypes();

    /** Columns of the primary key, or null for none. */
    public String[] getPrimaryKeys() {
        return null;
    }

    /** Columns that get one index each, or null for none. */
    public String[] getIndexes() {
        return null;
    }

    /** Whole "create index" statements, or null for none. */
    public String[] getIndexSql() {
        return null;
    }

    /** Further statements run after the table is created, or null for none. */
    public String[] getExtraStatements() {
        return null;
    }

    /**
     * The table's own upgrade steps. True when it has brought the table up to date itself; false
     * has the table rebuilt with the current columns, keeping the rows of the shared columns.
     */
    public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        return false;
    }

    public boolean upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        return onUpgrade(db, oldVersion, newVersion);
    }
}
