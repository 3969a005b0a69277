/*
 * Base for DAOs on the file-relation database, bound to the FileDatabaseManager singleton.
 */
package com.elnoren.mobile.shuxiangjinghu.database;

import android.content.Context;

public class FileDao extends com.elnoren.core.db.BaseDao {

    protected DatabaseManager databaseManager;

    public FileDao(Context context) {
        this.databaseManager = FileDatabaseManager.getInstance(context);
    }

}
