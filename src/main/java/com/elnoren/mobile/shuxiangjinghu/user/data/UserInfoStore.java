/*
 * Writes users into the user table through one process-wide instance built on the application
 * context; update and updateUserInfo both end in saveUser.
 */
package com.elnoren.mobile.shuxiangjinghu.user.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.mobile.shuxiangjinghu.database.DatabaseManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.user.db.UserTable;
import com.fanzhou.common.JsonHelper;

/** Keeps users in the user table of the main database, one row per user id. */
public class UserInfoStore {

    private static UserInfoStore instance;
    private final DatabaseManager databaseManager;

    protected UserInfoStore(Context context) {
        // The application context is kept rather than the caller's, so a short-lived Activity
        // passed in is not held by the long-lived store.
        databaseManager = DatabaseManager.getInstance(context.getApplicationContext());
    }

    /**
     * Synchronized, so two threads calling first at the same time still get one store; Context
     * arguments on later calls are ignored.
     */
    public static synchronized UserInfoStore getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoStore(context);
        }
        return instance;
    }

    /** Writes the user (a new row, or over the row with the same id); false when it was not written. */
    public synchronized boolean saveUser(UserInfo user) {
        if (user == null || user.getId() == null) {
            return false;
        }
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        if (db == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(UserTable.COL_ID, user.getId());
        values.put(UserTable.COL_PUID, user.getPuid());
        values.put(UserTable.COL_NAME, user.getName());
        values.put(UserTable.COL_UNIT_ID, user.getUnitId());
        values.put(UserTable.COL_JSON, JsonHelper.getInstance().toJson(user));
        values.put(UserTable.COL_UPDATE_TIME, System.currentTimeMillis());
        // CONFLICT_REPLACE removes the row with the same id before inserting this one, so every
        // column, update_time included, is fresh; insertWithOnConflict returns -1 on error, which
        // becomes false.
        return db.insertWithOnConflict(UserTable.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    public boolean update(UserInfo user) {
        return saveUser(user);
    }

    public boolean updateUserInfo(UserInfo user) {
        return saveUser(user);
    }
}
