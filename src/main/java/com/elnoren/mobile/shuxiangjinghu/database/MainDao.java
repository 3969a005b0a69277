/*
 * Base for DAOs on the main file; DatabaseManager.getInstance keeps the default name and TABLES.
 */
package com.elnoren.mobile.shuxiangjinghu.database;

import android.content.Context;

public class MainDao extends com.elnoren.core.db.BaseDao {

    protected DatabaseManager databaseManager;

    public MainDao(Context context) {
        this.databaseManager = DatabaseManager.getInstance(context);
    }

}
