// Stand-in for the maker's core library (com.elnoren.core.dao): the table schema base, the same as com.elnoren.core.db.DbTable.
package com.elnoren.core.dao;

/**
 * Tables declared against this package are also com.elnoren.core.db tables, so the database
 * managers create and upgrade them together with the others. A table may give its columns as
 * getColumns or getColumnNames, its indexed columns as getIndexes or getIndexColumns.
 */
public abstract class DbTable extends com.elnoren.core.db.DbTable {

    public String[] getColumnNames() {
        return null;
    }

    @Override
    public String[] getColumns() {
        return getColumnNames();
    }

    public String[] getIndexColumns() {
        return null;
    }

    @Override
    public String[] getIndexes() {
        return getIndexColumns();
    }
}
