// Stand-in for the maker's core library (com.elnoren.core.dao): the table helpers of com.elnoren.core.db.DbUtils.
package com.elnoren.core.dao;

/** createTable, dropTable, copyTable, getColumnNames ... come from com.elnoren.core.db.DbUtils. */
public class DbUtils extends com.elnoren.core.db.DbUtils {
}
