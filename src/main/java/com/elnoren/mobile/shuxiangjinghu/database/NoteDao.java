/*
 * Base for DAOs on the note database file, bound to the NoteDatabaseManager singleton.
 */
package com.elnoren.mobile.shuxiangjinghu.database;

import android.content.Context;

public class NoteDao extends com.elnoren.core.db.BaseDao {

    protected DatabaseManager databaseManager;

    public NoteDao(Context context) {
        this.databaseManager = NoteDatabaseManager.getInstance(context);
    }

}
