/*
 * Base for DAOs on the chat database file, bound to the ChatDatabaseManager singleton.
 */
package com.elnoren.mobile.shuxiangjinghu.database;

import android.content.Context;

public class ChatDao extends com.elnoren.core.db.BaseDao {

    protected DatabaseManager databaseManager;

    public ChatDao(Context context) {
        this.databaseManager = ChatDatabaseManager.getInstance(context);
    }

}
