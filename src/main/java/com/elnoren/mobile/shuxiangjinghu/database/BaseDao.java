package com.elnoren.mobile.shuxiangjinghu.database;

import android.content.Context;

/** Base of the DAOs whose tables are in the main database (see {@link MainDao}). */
public class BaseDao extends MainDao {

    public BaseDao(Context context) {
        super(context);
    }

    /** Hands the close on to the main database's manager (which keeps the shared file open). */
    public void close() {
        databaseManager.close();
    }
}
