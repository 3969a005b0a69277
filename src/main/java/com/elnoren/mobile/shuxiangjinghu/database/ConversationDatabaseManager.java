/*
 * Singleton manager for the conversation file, which holds the session and member tables.
 */
package com.elnoren.mobile.shuxiangjinghu.database;

import android.content.Context;

public class ConversationDatabaseManager extends DatabaseManager {

    private static ConversationDatabaseManager instance;

    /**
     * dbName and tableClasses are set before the open, so onCreate or onUpgrade acts on this
     * file's tables instead of the main list.
     */
    private ConversationDatabaseManager(Context context) {
        dbName = DatabaseTables.CONVERSATION_DB_NAME;
        tableClasses = DatabaseTables.CONVERSATION_TABLES;
        this.context = context;
        getWritableDatabase().enableWriteAheadLogging();
    }

    public static synchronized ConversationDatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConversationDatabaseManager(context.getApplicationContext());
        }
        return instance;
    }

}
