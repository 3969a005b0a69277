// Stand-in for the maker's core library (com.elnoren.core.dao): turns one cursor row into an object.
package com.elnoren.core.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

public interface RowMapper<T> {
    T mapRow(Cursor cursor) throws SQLiteException;
}
