package com.elnoren.mobile.shuxiangjinghu.database;

import android.content.Context;

/** Base of the DAOs whose tables are in the main database (see {@link MainDao}). */
public class BaseDao extends MainDao {

    public BaseDao(Context context) {
        super(context);
    }

    /** Closes the main database (it opens again on the next use). */
    public void close() {
        databaseManager.close();
    }
}
