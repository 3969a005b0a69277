/*
 * Base for DAOs on the conversation database file, bound to the ConversationDatabaseManager
 * singleton.
 */
package com.elnoren.mobile.shuxiangjinghu.database;

import android.content.Context;

public class ConversationDao extends com.elnoren.core.db.BaseDao {

    protected DatabaseManager databaseManager;

    public ConversationDao(Context context) {
        this.databaseManager = ConversationDatabaseManager.getInstance(context);
    }

}
