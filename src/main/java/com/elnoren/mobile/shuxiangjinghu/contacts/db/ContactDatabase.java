/*
 * A separate lazily made singleton over the contact person table, inheriting all reads and writes
 * of dao.ContactManager while keeping its own instance.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.db;

import android.content.Context;

/**
 * The stored contact persons of the contact database (see dao.ContactManager).
 */
public class ContactDatabase extends com.elnoren.mobile.shuxiangjinghu.contacts.dao.ContactManager {

    private static ContactDatabase instance;

    protected ContactDatabase(Context context) {
        super(context);
    }

    public static synchronized ContactDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new ContactDatabase(context);
        }
        return instance;
    }
}
