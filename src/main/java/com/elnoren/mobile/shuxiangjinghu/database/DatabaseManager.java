/*
 * DatabaseManager opens one SQLite file through a lazily created SQLiteOpenHelper, which creates
 * or upgrades the tables named by tableClasses. The base class serves the main file as its own
 * singleton; subclasses set dbName and tableClasses in their constructors before the first open.
 * onCreate and onUpgrade record in the static upgradeVersion what happened on opening, and
 * upgrade() turns that into moveStatus. Every file is opened at DatabaseTables.DB_VERSION.
 */
package com.elnoren.mobile.shuxiangjinghu.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

import com.elnoren.core.db.DbTable;
import com.elnoren.core.db.DbUtils;
import com.elnoren.mobile.shuxiangjinghu.group.dao.GroupTopicReplyTable;
import com.elnoren.mobile.shuxiangjinghu.group.dao.GroupUnreadMessageTable;

import java.sql.SQLException;

public class DatabaseManager {

    /**
     * Set by the most recent helper callback: -1 after onCreate, the old version after onUpgrade
     * or onDowngrade, and 0 if none has run. The field is static, so every manager subclass writes
     * the same value.
     */
    public static int upgradeVersion = 0;

    /**
     * Set by upgrade: the version the main file was upgraded from when its data has to be moved to
     * the new tables (DbDataMoveActivity), otherwise -1.
     */
    public static int moveStatus = -1;

    /**
     * 数据库包含的表
     */
    protected Class[] tableClasses = DatabaseTables.TABLES;

    /**
     * 数据库的名称
     */
    protected String dbName = DatabaseTables.DB_NAME;

    protected Context context;

    /**
     * For subclasses, which must assign dbName, tableClasses and context before opening.
     */
    protected DatabaseManager() {
    }

    private static DatabaseManager instance;

    /**
     * Used only by getInstance; keeps the default main-file name and table list.
     */
    private DatabaseManager(Context context) {
        this.context = context;
        getWritableDatabase().enableWriteAheadLogging();
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context.getApplicationContext());
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Built on the first call to any open method, using the dbName current at that moment; later
     * changes to dbName do not affect it.
     */
    private OpenHelper openHelper = null;

    //对名称以该表名开头的所有表执行重建
    private void recreateTablesWithPrefix(SQLiteDatabase db, DbTable table) {
        Cursor cursor = db.rawQuery("select name from sqlite_master where type='table' and name like '"
                + table.getTableName() + "%';", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                final String tableName = cursor.getString(cursor.getColumnIndex("name"));
                // Wrapping the name in double quotes lets SQLite accept it as an identifier even
                // when it contains characters that need quoting.
                String finalName = String.format("\"%s\"", tableName);
                DbUtils.recreateTable(db, table, finalName);
            }
            cursor.close();
        }
    }

    /**
     * Uses the same lazy helper but has no catch or retry, so an open failure propagates to the
     * caller.
     */
    public SQLiteDatabase openWritableDatabase() throws SQLException {
        if (openHelper == null) {
            openHelper = new OpenHelper(context, dbName);
        }
        return openHelper.getWritableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        if (openHelper == null) {
            openHelper = new OpenHelper(context, dbName);
        }
        SQLiteDatabase db = null;
        try {
            db = openHelper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            // Off the main thread, a failed open is retried once after 300 ms; a second failure
            // reaches the caller. On the main thread, or after an interrupt, null is returned.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                try {
                    Thread.sleep(300);
                    db = openHelper.getWritableDatabase();
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
            }
        }
        return db;
    }

    /**
     * Opens the file, which creates or upgrades it, and tells through moveStatus whether an older
     * file's data has to be moved.
     */
    public void upgrade() {
        // Opening is what makes SQLiteOpenHelper run onCreate or onUpgrade, so it must happen
        // before upgradeVersion is read. Example: a file stored at version 67 and opened at 68
        // runs onUpgrade(67, 68), giving moveStatus 67; a new file gives -1. If the file was
        // opened earlier, no callback runs here, and the older value is used.
        getWritableDatabase();
        moveStatus = upgradeVersion > 0 ? upgradeVersion : -1;
    }

    public SQLiteDatabase getReadableDatabase() {
        if (openHelper == null) {
            openHelper = new OpenHelper(context, dbName);
        }
        return openHelper.getReadableDatabase();
    }

    public void close() {
    }

    /**
     * 负责数据库的创建与升级
     */
    class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        public OpenHelper(Context context, String name) {
            this(context, name, DatabaseTables.DB_VERSION);
        }

        public OpenHelper(Context context, String name, int version) {
            this(context, name, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Marks a new file, so upgrade() reports no data to move. A table whose class cannot
            // be instantiated is skipped, and the others are still created; each class needs an
            // accessible no-argument constructor.
            upgradeVersion = -1;
            for (Class tableClass : tableClasses) {
                DbTable dbTable;
                try {
                    dbTable = (DbTable) tableClass.newInstance();
                    DbUtils.createTable(db, dbTable, dbTable.getTableName());
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            upgradeVersion = oldVersion;
            for (Class tableClass : tableClasses) {
                DbTable dbTable;
                try {
                    dbTable = (DbTable) tableClass.newInstance();
                    if (DbUtils.tableExists(db, dbTable.getTableName())) {
                        // A table that reports it could not upgrade itself is recreated from its
                        // definition; a table missing from the file is created instead.
                        if (!dbTable.upgrade(db, oldVersion, newVersion)) {
                            DbUtils.recreateTable(db, dbTable, dbTable.getTableName());
                        }
                    } else {
                        DbUtils.createTable(db, dbTable, dbTable.getTableName());
                    }
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

            //对以这些表名开头的所有表执行重建
            if (DbUtils.hasTable(db, "groupUnreadMessage")) {
                recreateTablesWithPrefix(db, new GroupUnreadMessageTable());
            }

            if (DbUtils.hasTable(db, "group_topic_reply")) {
                recreateTablesWithPrefix(db, new GroupTopicReplyTable());
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A file stored at a higher version than DB_VERSION, for example 69 opened at 68,
            // takes the upgrade path with oldVersion 69.
            onUpgrade(db, oldVersion, newVersion);
        }

    }
}
