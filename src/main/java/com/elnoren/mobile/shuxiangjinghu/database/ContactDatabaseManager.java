/*
 * Singleton manager for the contact file, which holds the contact and contact-group tables.
 */
package com.elnoren.mobile.shuxiangjinghu.database;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ContactDatabaseManager extends DatabaseManager {

    private static ContactDatabaseManager instance;
    private Map<Long, OpenHelper> openHelpers = new HashMap<Long, DatabaseManager.OpenHelper>();

    /**
     * These assignments replace the superclass field defaults, which have already run by now, and
     * they must come before getWritableDatabase creates the helper.
     */
    private ContactDatabaseManager(Context context) {
        dbName = DatabaseTables.CONTACT_DB_NAME;
        tableClasses = DatabaseTables.CONTACT_TABLES;
        this.context = context;
        getWritableDatabase().enableWriteAheadLogging();
    }

    /**
     * Synchronized lazy creation that stores the application context, so the singleton holds the
     * process-wide context rather than the caller's.
     */
    public static synchronized ContactDatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new ContactDatabaseManager(context.getApplicationContext());
        }
        return instance;
    }

}
