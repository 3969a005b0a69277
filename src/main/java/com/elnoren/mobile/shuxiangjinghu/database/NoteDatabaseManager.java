/*
 * Singleton manager for the note file, which holds the five note and notebook tables.
 */
package com.elnoren.mobile.shuxiangjinghu.database;

import android.content.Context;

public class NoteDatabaseManager extends DatabaseManager {

    private static NoteDatabaseManager instance;

    /**
     * dbName and tableClasses are set before getWritableDatabase, because the helper takes the
     * name at creation and its callbacks walk NOTE_TABLES.
     */
    private NoteDatabaseManager(Context context) {
        dbName = DatabaseTables.NOTE_DB_NAME;
        tableClasses = DatabaseTables.NOTE_TABLES;
        this.context = context;
        getWritableDatabase().enableWriteAheadLogging();
    }

    public static synchronized NoteDatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new NoteDatabaseManager(context.getApplicationContext());
        }
        return instance;
    }

}
