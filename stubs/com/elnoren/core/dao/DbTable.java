// Stand-in for the maker's core library (com.elnoren.core.dao): the table schema base, the same as com.elnoren.core.db.DbTable.
package com.elnoren.core.dao;

/**
 * Tables declared against this package are also com.elnoren.core.db tables, so the database
 * managers create and upgrade them together with the others.
 */
public abstract class DbTable extends com.elnoren.core.db.DbTable {
}
