// Stand-in for the maker's core library (com.elnoren.core.db): creates, rebuilds and copies SQLite tables.
package com.elnoren.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DbUtils {

    /** The bare name of a table name that may come double-quoted. */
    static String bareName(String name) {
        if (name != null && name.length() > 1 && name.startsWith("\"") && name.endsWith("\"")) {
            return name.substring(1, name.length() - 1);
        }
        return name;
    }

    static String quoted(String name) {
        return "\"" + bareName(name) + "\"";
    }

    /** Creates the table under the given name (if it is not there yet), then its indexes and extra statements. */
    public static void createTable(SQLiteDatabase db, DbTable table, String tableName) {
        String[] columns = table.getColumns();
        String[] types = table.getColumnTypes();
        if (columns == null || columns.length == 0) {
            throw new IllegalArgumentException("table " + tableName + " declares no columns");
        }
        StringBuilder sql = new StringBuilder("create table if not exists ").append(quoted(tableName)).append(" (");
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(columns[i]);
            if (types != null && i < types.length && types[i] != null) {
                String type = types[i];
                sql.append(type.startsWith(" ") ? type : " " + type);
            }
        }
        String[] keys = table.getPrimaryKeys();
        if (keys != null && keys.length > 0) {
            sql.append(", primary key (");
            for (int i = 0; i < keys.length; i++) {
                if (i > 0) {
                    sql.append(", ");
                }
                sql.append(keys[i]);
            }
            sql.append(")");
        }
        sql.append(")");
        db.execSQL(sql.toString());

        String bare = bareName(tableName);
        String[] indexes = table.getIndexes();
        if (indexes != null) {
            for (String column : indexes) {
                if (column == null || column.length() == 0) {
                    continue;
                }
                db.execSQL("create index if not exists \"idx_" + bare + "_" + column.replaceAll("[^A-Za-z0-9_]", "_")
                        + "\" on " + quoted(tableName) + " (" + column + ")");
            }
        }
        execAll(db, table.getIndexSql());
        execAll(db, table.getExtraStatements());
    }

    private static void execAll(SQLiteDatabase db, String[] statements) {
        if (statements != null) {
            for (String statement : statements) {
                if (statement != null && statement.trim().length() > 0) {
                    db.execSQL(statement);
                }
            }
        }
    }

    public static void dropTable(SQLiteDatabase db, String tableName) {
        db.execSQL("drop table if exists " + quoted(tableName));
    }

    public static boolean tableExists(SQLiteDatabase db, String tableName) {
        Cursor cursor = db.rawQuery("select count(1) from sqlite_master where type='table' and name=?",
                new String[]{bareName(tableName)});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    public static boolean hasTable(SQLiteDatabase db, String tableName) {
        return tableExists(db, tableName);
    }

    /** The column names the table has in this database (empty when there is no such table). */
    public static String[] getColumnNames(SQLiteDatabase db, String tableName) {
        List<String> names = new ArrayList<String>();
        Cursor cursor = db.rawQuery("pragma table_info(" + quoted(tableName) + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                names.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        return names.toArray(new String[names.size()]);
    }

    /**
     * Copies every row of fromTable into toTable, for the columns that both lists name (compared
     * without case, as SQLite does).
     */
    public static void copyTable(SQLiteDatabase db, String toTable, String fromTable, String[] fromColumns,
                                 String[] toColumns) {
        List<String> shared = sharedColumns(fromColumns, toColumns);
        if (shared.isEmpty()) {
            return;
        }
        String list = join(shared);
        db.execSQL("insert into " + quoted(toTable) + " (" + list + ") select " + list + " from " + quoted(fromTable));
    }

    /**
     * Rebuilds the table with the current columns: the old table is renamed, the new one created,
     * the rows of the columns that both have are copied over and the old table dropped. A table
     * that is not there yet is just created.
     */
    public static void recreateTable(SQLiteDatabase db, DbTable table, String tableName) {
        if (!tableExists(db, tableName)) {
            createTable(db, table, tableName);
            return;
        }
        String bare = bareName(tableName);
        String temp = "\"" + bare + "_old_" + System.currentTimeMillis() + "\"";
        String[] oldColumns = getColumnNames(db, tableName);
        db.beginTransaction();
        try {
            db.execSQL("alter table " + quoted(tableName) + " rename to " + temp);
            // Indexes moved with the renamed table; they are dropped with it below, but their
            // names would clash with the new ones, so they go first.
            Cursor cursor = db.rawQuery("select name from sqlite_master where type='index' and tbl_name=? and sql is not null",
                    new String[]{bareName(temp)});
            List<String> indexes = new ArrayList<String>();
            try {
                while (cursor.moveToNext()) {
                    indexes.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
            for (String index : indexes) {
                db.execSQL("drop index if exists \"" + index + "\"");
            }
            createTable(db, table, tableName);
            copyTable(db, tableName, temp, oldColumns, table.getColumns());
            db.execSQL("drop table if exists " + temp);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static List<String> sharedColumns(String[] fromColumns, String[] toColumns) {
        List<String> shared = new ArrayList<String>();
        if (fromColumns == null || toColumns == null) {
            return shared;
        }
        List<String> from = new ArrayList<String>();
        for (String c : fromColumns) {
            from.add(c.toLowerCase());
        }
        for (String c : toColumns) {
            if (from.contains(c.toLowerCase()) && !containsIgnoreCase(shared, c)) {
                shared.add(c);
            }
        }
        return shared;
    }

    private static boolean containsIgnoreCase(List<String> list, String value) {
        for (String s : list) {
            if (s.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    private static String join(List<String> columns) {
        StringBuilder sb = new StringBuilder();
        for (String c : columns) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append('"').append(c).append('"');
        }
        return sb.toString();
    }
}
