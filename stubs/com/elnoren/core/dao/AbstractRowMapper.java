// Stand-in for the maker's core library (com.elnoren.core.dao): row mapper with typed column readers.
package com.elnoren.core.dao;

import android.database.Cursor;

/**
 * Reads columns by name. A column the row does not have, or a NULL value, reads as null or 0,
 * so one mapper serves queries that select fewer columns.
 */
public abstract class AbstractRowMapper<T> implements RowMapper<T> {

    protected int indexOf(Cursor cursor, String column) {
        return cursor.getColumnIndex(column);
    }

    protected String getString(Cursor cursor, String column) {
        int index = indexOf(cursor, column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    protected int getInt(Cursor cursor, String column) {
        int index = indexOf(cursor, column);
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getInt(index);
    }

    protected long getLong(Cursor cursor, String column) {
        int index = indexOf(cursor, column);
        return index < 0 || cursor.isNull(index) ? 0L : cursor.getLong(index);
    }
}
