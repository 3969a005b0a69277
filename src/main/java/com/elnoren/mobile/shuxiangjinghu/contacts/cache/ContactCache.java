package com.elnoren.mobile.shuxiangjinghu.contacts.cache;

import android.content.Context;

/**
 * The stored contact persons, as the chat group page reads them (see dao.ContactManager).
 */
public class ContactCache extends com.elnoren.mobile.shuxiangjinghu.contacts.dao.ContactManager {

    private static ContactCache instance;

    protected ContactCache(Context context) {
        super(context);
    }

    public static synchronized ContactCache getInstance(Context context) {
        if (instance == null) {
            instance = new ContactCache(context);
        }
        return instance;
    }
}
