// Stand-in for the maker's core library (com.elnoren.core.database): the table helpers of com.elnoren.core.db.DbUtils.
package com.elnoren.core.database;

/** createTable, dropTable, copyTable, getColumnNames ... come from com.elnoren.core.db.DbUtils. */
public class DbUtils extends com.elnoren.core.db.DbUtils {
}
