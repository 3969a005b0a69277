/*
 * Base for DAOs on the contact database file, bound to the ContactDatabaseManager singleton.
 */
package com.elnoren.mobile.shuxiangjinghu.database;

import android.content.Context;

public class ContactDao extends com.elnoren.core.db.BaseDao {

    protected DatabaseManager databaseManager;

    public ContactDao(Context context) {
        this.databaseManager = ContactDatabaseManager.getInstance(context);
    }

}
