/*
 * Singleton manager for the file database, which holds only the file-relation table.
 */
package com.elnoren.mobile.shuxiangjinghu.database;

import android.content.Context;

public class FileDatabaseManager extends DatabaseManager {

    private static FileDatabaseManager instance;

    /**
     * Name and tables are assigned before the helper exists, so the first open creates or upgrades
     * FILE_TABLES rather than the main list.
     */
    private FileDatabaseManager(Context context) {
        dbName = DatabaseTables.FILE_DB_NAME;
        tableClasses = DatabaseTables.FILE_TABLES;
        this.context = context;
        getWritableDatabase().enableWriteAheadLogging();
    }

    public static synchronized FileDatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new FileDatabaseManager(context.getApplicationContext());
        }
        return instance;
    }

}
