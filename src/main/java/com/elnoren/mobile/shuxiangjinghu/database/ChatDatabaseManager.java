/*
 * Singleton manager for the chat file, which holds the tables in CHAT_TABLES.
 */
package com.elnoren.mobile.shuxiangjinghu.database;

import android.content.Context;

public class ChatDatabaseManager extends DatabaseManager {

    private static ChatDatabaseManager instance;

    private ChatDatabaseManager(Context context) {
        // Name and tables are set before the first open, because the helper is built from dbName
        // and its callbacks iterate tableClasses.
        dbName = DatabaseTables.CHAT_DB_NAME;
        tableClasses = DatabaseTables.CHAT_TABLES;
        this.context = context;
        getWritableDatabase().enableWriteAheadLogging();
    }

    public static synchronized ChatDatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChatDatabaseManager(context.getApplicationContext());
        }
        return instance;
    }

}
